/*
 * Tests the paths by which pushes and shared links reach the app. After login, the device's Baidu
 * push channel id is sent to the server. A notification broadcast with a type 12 payload makes the
 * app fetch that homework and then request the homework list again. A broadcast without a payload
 * sends nothing. An ACTION_VIEW link carrying courseId and nClassId resolves to PushActivity,
 * which shows HandoutFragment when signed in. When signed out, it signs in from saved credentials
 * and goes through WelcomeActivity and MainActivity to ShowHomeWorkActivity.
 */
package com.velronex.educhina.educhinaproject_teacher.common.baidupush;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.baidu.android.pushservice.PushConstants;
import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.activity.PushActivity;
import com.velronex.educhina.educhinaproject_teacher.module.activity.ShowHomeWorkActivity;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.HandoutFragment;
import com.velronex.educhina.educhinaproject_teacher.module.login.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends ServerTest {
    /**
     * The query's courseId 601 and nClassId 201 are the values assertHandoutShown expects to find
     * in the fragment's arguments.
     */
    private static final String LINK = "https://www.app-host.example/isvc/share/content?gtype=6&courseId=601&nClassId=201&apptype=T";

    /**
     * resolveActivity matches only filters that declare every category of the intent, so adding
     * BROWSABLE tests that PushActivity's filter accepts links from a browser.
     */
    private Intent link() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    private void assertHandoutShown(android.support.v4.app.FragmentActivity activity) {
        // Idled first, so the fragment transaction posted when the activity is created has run.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertTrue(shown instanceof HandoutFragment);
        // Both ids are read back as strings from the fragment's arguments, which shows the link's
        // query values were passed on unchanged.
        assertEquals("601", shown.getArguments().getString("courseId"));
        assertEquals("201", shown.getArguments().getString("nClassId"));
    }

    /** Once logged in, the push channel id is bound on the server. */
    @Test
    public void channelIdIsBoundAfterLogin() throws Exception {
        login();
        // The test does nothing to trigger the binding, so it is awaited. The ticket in the
        // request is the one the seed login returns, and the channel id must equal the one
        // RetrievalCondition holds.
        waitFor(() -> server.last("sys/chg_online_channelid_1_3_1") != null);
        String sent = server.last("sys/chg_online_channelid_1_3_1").data;
        assertTrue(sent.contains("\"sLoginTicket\":\"ticket-10001\""));
        assertTrue(sent.contains("\"channelId\":\"" + RetrievalCondition.getChannalId() + "\""));
    }

    /** A pushed submission (type 12) fetches that homework and refreshes the homework tab. */
    @Test
    public void submissionPushRefreshesHomework() throws Exception {
        login();
        waitFor(() -> server.last("sys/chg_online_channelid_1_3_1") != null);
        // Cleared after the binding and before the answer and the push are set up, so what follows
        // is measured from this point.
        server.clear();
        server.answer("user/qry_one_ndmrk_hwk_1_3_1", "{\"code\":0,\"datas\":[{\"classId\":\"201\",\"works\":[{\"workId\":\"401\"}]}]}");
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's package, so only its own receiver gets it. The
        // extra is JSON whose content field is itself a JSON string, hence the double escaping.
        app.sendBroadcast(new Intent(PushConstants.ACTION_NOTIFICATION_ARRIVED).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_EXTRA, "{\"type\":12,\"content\":\"{\\\"classId\\\":\\\"201\\\",\\\"homeworkId\\\":\\\"401\\\"}\"}"));
        waitFor(() -> server.last("user/qry_one_ndmrk_hwk_1_3_1") != null);
        String sent = server.last("user/qry_one_ndmrk_hwk_1_3_1").data;
        assertTrue(sent.contains("\"classId\":\"201\"") && sent.contains("\"homeworkId\":\"401\""));
        // The homework list request follows the single-homework fetch; here it is only awaited,
        // not checked.
        waitFor(() -> server.last("user/qry_nd_mrk_hwk_1_3_1") != null);
    }

    /** A notification without custom content is passed over. */
    @Test
    public void notificationWithoutContentIsPassedOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no login and no custom extra, the receiver must return without any request, so the
        // server's log is still empty once the looper drains.
        app.sendBroadcast(new Intent(PushConstants.ACTION_NOTIFICATION_ARRIVED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().isEmpty());
    }

    /** A shared handout link reaches PushActivity through the manifest and shows the handout. */
    @Test
    public void sharedLinkShowsHandout() throws Exception {
        login();
        // Resolving through the package manager checks the manifest filter; building PushActivity
        // directly, as the next line does, would skip it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link(), 0);
        assertEquals(PushActivity.class.getName(), target.activityInfo.name);
        assertHandoutShown(Robolectric.buildActivity(PushActivity.class, link()).setup().get());
    }

    /** Not logged in, the link signs in with the saved account and opens after the welcome screen. */
    @Test
    public void sharedLinkSignsInFirst() throws Exception {
        // PushActivity signs in with these saved values when no session exists.
        SPTool.saveString("user_name", "teacher01");
        SPTool.saveString("password", "teacher01pw");
        final PushActivity push = Robolectric.buildActivity(PushActivity.class, link()).setup().get();
        waitFor(() -> shadowOf(push).peekNextStartedActivity() != null);
        // Read without a null check right after the wait: the login request must already be
        // recorded by the time the welcome intent is started.
        assertTrue(server.last("sys/user_login_1_3_1").data.contains("teacher01"));
        Intent welcome = shadowOf(push).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        final WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        // MainActivity is built from WelcomeActivity's intent and itself starts
        // ShowHomeWorkActivity for the pending link, which is where the handout finally shows.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowHomeWorkActivity.class.getName(), show.getComponent().getClassName());
        assertHandoutShown(Robolectric.buildActivity(ShowHomeWorkActivity.class, show).setup().get());
    }
}
