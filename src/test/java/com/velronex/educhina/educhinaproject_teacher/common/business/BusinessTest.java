/*
 * Checks the request plumbing shared by every business call, using PwdImp obtained from
 * BusinessFactory as the sample request. The anonymous listener sorts callback payloads into
 * successes and failures, and send wires parameters and listener before doBusiness starts the
 * call. Because answers arrive asynchronously, tests poll those lists or the server's recorded
 * requests with waitFor. They then assert on what the server received and what SPTool stored. The
 * compression threshold test runs setParameters alone and reads the resulting map without sending
 * anything.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.PwdImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The request rules every job rests on: the codec, the flag rule, re-login on -9999, HTTP errors. */
public class BusinessTest extends ServerTest {
    /**
     * JUnit builds a new test instance for each method, so both lists start empty in every test.
     */
    private final List<Object> successes = new ArrayList<>();
    private final List<Object> failures = new ArrayList<>();
    private final OnRequestListener listener = new OnRequestListener() {
        @Override
        public void loginSuccess(Object obj) {
            successes.add(obj);
        }

        @Override
        public void loginFailed(Object obj) {
            failures.add(obj);
        }
    };

    /**
     * Order matters: setParameters fills business.map with flag and data, and the listener must be
     * in place before doBusiness starts the request.
     */
    private BaseBusinessImp send(Map map) {
        BaseBusinessImp business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(PwdImp.class);
        business.setParameters(map);
        business.setRequestListener(listener);
        business.doBusiness();
        return business;
    }

    @Test
    public void codecRoundTripsAndMatchesTheServer() throws Exception {
        // Mixed Chinese and ASCII text checks that multibyte characters survive compression in
        // both directions and across both codec implementations.
        String text = "{\"sContent\":\"作业批改 homework\"}";
        assertEquals(text, StringUtil.uncompress(StringUtil.compress(text)));
        assertEquals(text, StubServer.uncompress(StringUtil.compress(text)));
        assertEquals(text, StringUtil.uncompress(StubServer.compress(text)));
    }

    @Test
    public void jsonUnderFiftyCharactersGoesRawAndLongerIsCompressed() {
        Map<String, String> map = new HashMap<>();
        // The JSON wrapper adds 8 characters (6 before the value and 2 after), so 41 digits give
        // 49 characters and stay raw with flag 0.
        map.put("k", "12345678901234567890123456789012345678901"); // {"k":"..."} = 49 characters
        BaseBusinessImp business = new PwdImp();
        business.setParameters(map);
        assertEquals(0, business.map.get("flag"));
        assertEquals("{\"k\":\"12345678901234567890123456789012345678901\"}", business.map.get("data"));

        // Reusing the same map and business, 42 digits give 50 characters, which sets flag 1 and
        // compresses data.
        map.put("k", "123456789012345678901234567890123456789012"); // 50 characters
        business.setParameters(map);
        assertEquals(1, business.map.get("flag"));
        assertEquals("{\"k\":\"123456789012345678901234567890123456789012\"}",
                StringUtil.uncompress((String) business.map.get("data")));
    }

    @Test
    public void expiredTicketLogsInAgainAndReplaysTheRequest() throws Exception {
        SPTool.saveString("user_name", "teacher01");
        SPTool.saveString("password", "secret");
        // answerOnce serves the -9999 reply only to the first call; the replayed call then falls
        // through to the normal answer.
        server.answerOnce("sys/set_passwd_1_3_1", "{\"code\":-9999,\"msg\":\"登录过期\"}");
        server.answer("sys/set_passwd_1_3_1", "{\"code\":0,\"data\":\"ok\"}");
        Map<String, String> map = new HashMap<>();
        map.put("sLoginTicket", "old-ticket");
        send(map);

        waitFor(() -> !successes.isEmpty());
        assertEquals("ok", successes.get(0));
        assertTrue(server.last("sys/user_auto_login").data.contains("\"sLoginName\":\"teacher01\""));
        // Two calls on the same route prove the original request was replayed after the automatic
        // login, and the replay carries the new ticket instead of old-ticket.
        assertEquals(2, server.requests("sys/set_passwd_1_3_1").size());
        assertTrue(server.last("sys/set_passwd_1_3_1").data.contains("\"sLoginTicket\":\"ticket-10001\""));
        assertEquals("ticket-10001", SPTool.getString("ticket", ""));
    }

    @Test
    public void topicRequestSendsNoFilterOrIdOfTheOneBefore() throws Exception {
        // The same RequestTopic instance serves both calls, so the second assertion shows that
        // fields from the first request are not carried over.
        RequestTopic request = RequestTopic.getInstance(listener);
        request.requestTopic("801", 1, "同步练习", "0", 1, new ArrayList<>(Arrays.asList("11")), "1");
        waitFor(() -> server.last("user/qry_syn_coursubs_1_3_1") != null);
        assertTrue(server.last("user/qry_syn_coursubs_1_3_1").data.contains("\"cst\""));
        request.requestTopic("802", 1, "单元练习", "0", 1, new ArrayList<String>(), "1");
        waitFor(() -> server.last("user/qry_unit_coursubs_1_3_1") != null);
        String sent = server.last("user/qry_unit_coursubs_1_3_1").data;
        assertTrue(sent.contains("\"unitId\":\"802\""));
        // The message argument prints the full payload if the check fails.
        assertFalse(sent, sent.contains("\"cst\"") || sent.contains("corsId"));
    }

    @Test
    public void httpErrorReachesTheListenerWithItsCode() throws Exception {
        server.fail("sys/set_passwd_1_3_1", 500);
        // An empty parameter map is still sent, so the 500 comes from the route and not from
        // validation.
        send(new HashMap());

        waitFor(() -> !failures.isEmpty());
        // The failure payload is the EtResponse itself, carrying the HTTP status as its code.
        assertEquals(500, ((EtResponse) failures.get(0)).getCode());
        assertTrue(successes.isEmpty());
    }
}
