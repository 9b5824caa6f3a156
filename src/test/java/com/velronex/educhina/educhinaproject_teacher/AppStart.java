package com.velronex.educhina.educhinaproject_teacher;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.velronex.educhina.educhinaproject_teacher.module.login.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): the server stand-in with
 * stubs/server/data, then StartActivity launched as the launcher does; each screen reached is
 * printed, the consent dialog is accepted, and the run ends on MainActivity's first tab.
 */
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), StartActivity.class);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Class<?> screen = StartActivity.class;
        while (true) {
            System.out.println("screen: " + screen.getSimpleName());
            final Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            if (activity instanceof MainActivity) {
                waitFor(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_layout) != null);
                Fragment tab = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_layout);
                System.out.println("tab: " + tab.getClass().getSimpleName());
                return;
            }
            waitFor(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null) {
                    System.out.println("consent dialog: accepted");
                    dialog.findViewById(R.id.btn_ok).performClick();
                }
                return shadowOf(activity).peekNextStartedActivity() != null;
            });
            intent = shadowOf(activity).getNextStartedActivity();
            screen = Class.forName(intent.getComponent().getClassName());
        }
    }
}
