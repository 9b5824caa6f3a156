/*
 * Drives the app from the launcher to the main screen by building each activity the previous one
 * started, until MainActivity appears. Each pass prints the screen, fills and submits the login
 * form when on LoginActivity, then waits until the activity has started its successor, tapping the
 * consent dialog's OK button whenever one is showing. It depends on ServerTest for server and
 * waitFor.
 */
package com.velronex.educhina.educhinaproject_teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.velronex.educhina.educhinaproject_teacher.module.login.LoginActivity;
import com.velronex.educhina.educhinaproject_teacher.module.login.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): the server stand-in with
 * stubs/server/data, then StartActivity launched as the launcher does; each screen reached is
 * printed. The consent dialog is accepted, the silent login (no account saved yet) is refused,
 * the login screen signs in with the seed account, and the run ends on MainActivity's first tab.
 */
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        // The first pass uses a launcher intent aimed at StartActivity; later passes use the
        // intent the previous screen started.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), StartActivity.class);
        // Queued for one request only, so the silent login fails and the flow goes through the
        // login screen; only the first such call gets this answer.
        server.answerOnce("sys/user_login_1_3_1", "{\"code\":-1,\"msg\":\"请先登录\"}");
        Class<?> screen = StartActivity.class;
        while (true) {
            System.out.println("screen: " + screen.getSimpleName());
            // setup runs the activity through create, start and resume, so its startup work has
            // begun before the checks below.
            final Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            if (activity instanceof MainActivity) {
                waitFor(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_layout) != null);
                Fragment tab = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_layout);
                System.out.println("tab: " + tab.getClass().getSimpleName());
                return;
            }
            if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.et_account)).setText("teacher01");
                ((EditText) activity.findViewById(R.id.et_pwd)).setText("teacher01pw");
                activity.findViewById(R.id.bt_login).performClick();
                System.out.println("login: teacher01");
            }
            waitFor(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog is recognised by having btn_ok; the check runs on every poll, so a
                // dialog that appears late is still accepted.
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null) {
                    System.out.println("consent dialog: accepted");
                    dialog.findViewById(R.id.btn_ok).performClick();
                }
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            });
            intent = shadowOf(activity).getNextStartedActivity();
            // Loads the next screen's class from the intent's component name.
            screen = Class.forName(intent.getComponent().getClassName());
        }
    }
}
