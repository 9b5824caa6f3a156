/*
 * Walks a first launch with no saved account through the real screens: the start screen checks the
 * service, shows consent, tries a silent login that the server refuses, and moves on to welcome,
 * which then leads to login. Each step waits for the next dialog or started intent because
 * requests finish after the step that sent them.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.app.Dialog;
import android.content.Intent;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ServerTest {

    /** Launcher -> service check -> consent -> silent login refused -> welcome -> login. */
    @Test
    public void launcherWithoutSavedAccountReachesLogin() throws Exception {
        // Even with the login refused, start must still go on to welcome.
        server.answer("sys/user_login_1_3_1", "{\"code\":-1,\"msg\":\"账号或密码错误\"}");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog consent = ShadowDialog.getLatestDialog();
        // Accepting saves FLAT_ACCEPT_PROTO as 1, the same flag the other tests preset to skip
        // this dialog.
        consent.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, SPTool.getInt("FLAT_ACCEPT_PROTO", 0));

        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent welcome = shadowOf(start).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertNotNull(server.last("update.json"));
        assertNotNull(server.last("sys/user_login_1_3_1"));

        // Welcome is built from the exact intent start sent, and with the login refused it leads
        // to LoginActivity without any click.
        final WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
