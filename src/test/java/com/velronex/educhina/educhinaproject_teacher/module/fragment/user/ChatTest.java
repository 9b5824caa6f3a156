package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.util.AsMackUtil;
import com.velronex.educhina.educhinaproject_teacher.module.DAO.MsgDAO;
import com.velronex.educhina.educhinaproject_teacher.module.service.XmppService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat against prosody on 127.0.0.1:5222 (.ci/run starts it); the student is a plain Smack client. */
public class ChatTest extends ServerTest {
    private XMPPTCPConnection student;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        MsgDAO.deleteTableData();
        main = login();
        Intent xmpp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(XmppService.class, xmpp).create().startCommand(0, 1);
        waitFor(() -> AsMackUtil.getInstance().getConnection() != null
                && AsMackUtil.getInstance().getConnection().isAuthenticated());
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "chat.example");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        student = new XMPPTCPConnection(config);
        student.connect();
        student.login("student01", "student01pw");
    }

    @After
    public void signOut() throws Exception {
        student.disconnect();
        AsMackUtil.getInstance().closeConnection();
    }

    private void studentSends(String pushInfoJson) throws Exception {
        Message message = new Message("teacher01@chat.example", Message.Type.chat);
        message.setBody(pushInfoJson);
        student.sendPacket(message);
    }

    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** K5: MainActivity's XmppService signs the teacher in on the chat server. */
    @Test
    public void mainSignsInToChatServer() {
        assertEquals("teacher01@chat.example", AsMackUtil.getInstance().getConnection().getUser().split("/")[0]);
    }

    /** K2: a student's text shows in the conversation list, unread. */
    @Test
    public void conversationListShowsIncomingText() throws Exception {
        studentSends("{\"type\":1,\"content\":\"老师好\",\"name\":\"张三\"}");
        waitFor(() -> MsgDAO.isNewMsgExist("teacher01@chat.example"));
        MyNewsFragment news = open(main, MyNewsFragment.class);
        ListView list = (ListView) news.getView().findViewById(R.id.lv_news);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("老师好", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_red_point).getVisibility());
    }

    /** K3: open the conversation, read the student's text and answer it. */
    @Test
    public void chatReadsAndAnswersText() throws Exception {
        studentSends("{\"type\":1,\"content\":\"老师好\",\"name\":\"张三\"}");
        waitFor(() -> MsgDAO.isNewMsgExist("teacher01@chat.example"));
        MyNewsFragment news = open(main, MyNewsFragment.class);
        ListView list = (ListView) news.getView().findViewById(R.id.lv_news);
        list.performItemClick(row(list, 0), 0, 0);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof ChatDialogFragment);
        View chat = main.getSupportFragmentManager().findFragmentById(R.id.content_layout).getView();
        ListView dialog = (ListView) chat.findViewById(R.id.lv_dialog);
        assertEquals("老师好", ((TextView) row(dialog, 0).findViewById(R.id.tv_other_dailog)).getText().toString());
        assertTrue(!MsgDAO.isNewMsgExist("teacher01@chat.example"));

        PacketCollector inbox = student.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        EditText content = (EditText) chat.findViewById(R.id.et_content);
        content.setText("请按时交作业");
        content.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Message answer = (Message) inbox.nextResult(10000);
        assertTrue(answer.getBody().contains("\"content\":\"请按时交作业\""));
        assertEquals(2, dialog.getAdapter().getCount());
    }
}
