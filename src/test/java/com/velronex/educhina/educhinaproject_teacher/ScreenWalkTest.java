/*
 * Walks the launch path on a 360 x 740 dp screen, tapping each control through the window instead
 * of calling performClick. tap measures the window with controlsShown, sends a down and up at the
 * view's centre and fails if the touch never reached that view; check walks the view tree and
 * asserts that every visible control, text or non-empty list has a size and fits the window. The
 * walk passes the consent dialog, WelcomeActivity's jump, the login form and all five tabs,
 * relying on ServerTest for the server, waitFor, main and current.
 */
package com.velronex.educhina.educhinaproject_teacher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.ExploreFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.ExaminationFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.TachingMainFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.MyMessageFragment;
import com.velronex.educhina.educhinaproject_teacher.module.login.LoginActivity;
import com.velronex.educhina.educhinaproject_teacher.module.login.StartActivity;
import com.velronex.educhina.educhinaproject_teacher.module.login.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the launcher on a 360 x 740 dp phone, by touch: each control that a screen
 * shows must have a size, lie in its window and take the touch at the place it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest extends ServerTest {

    @Test
    public void startSignInAndTabsByTouch() throws Exception {
        // Only the first silent login is refused, which sends StartActivity through the consent
        // dialog and on to WelcomeActivity.
        server.answerOnce("sys/user_login_1_3_1", "{\"code\":-1,\"msg\":\"请先登录\"}");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // The consent dialog appears asynchronously, so the test polls until one is both present
        // and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog consent = ShadowDialog.getLatestDialog();
        tap(consent.findViewById(R.id.btn_ok));
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);

        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // tap idles the main looper afterwards, so the started intent can be read without waitFor.
        tap(welcome.findViewById(R.id.jump));
        Intent toLogin = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("teacher01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("teacher01pw");
        // The login request goes to the test server, so the next activity is awaited rather than
        // read at once.
        tap(login.findViewById(R.id.bt_login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitFor(() -> current() instanceof HomeWorkFragment);
        // Homework is last, so each tab is reached from another and the walk ends where it began.
        int[] tabs = {R.id.tab_examination, R.id.tab_teaching, R.id.tab_explore, R.id.tab_me, R.id.tab_homework};
        Class[] roots = {ExaminationFragment.class, TachingMainFragment.class, ExploreFragment.class,
                MyMessageFragment.class, HomeWorkFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            assertEquals(roots[i], current().getClass());
            // The tab's own requests are answered and shown before its controls are measured.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            controlsShown(main.getWindow().getDecorView(), current().getClass().getSimpleName());
        }
    }

    /** Touches the view's middle where the window shows it, as a finger does. */
    private static void tap(View view) {
        // Touches are sent to the root, as on a device, so whichever view lies on top at that
        // point receives them.
        View window = view.getRootView();
        // Finishes pending layout and posted work first, so positions and sizes are current.
        shadowOf(Looper.getMainLooper()).idle();
        controlsShown(window, view.getContext().getClass().getSimpleName());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view at 40,600 that is 200 x 96 px is touched at
        // 140,648.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        final boolean[] touched = {false};
        // Marks that the touch reached this view; returning false lets the view handle the touch
        // as usual, so its click still fires.
        view.setOnTouchListener((v, event) -> {
            touched[0] = true;
            return false;
        });
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well short of a long press, so the pair reads as a
        // tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Removed so that later touches on this view are not recorded.
        view.setOnTouchListener(null);
        // Lets the click and any screen change it posts run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails when another view on top took the touch, or when the view lies outside the window.
        assertTrue(name(view) + " is covered where it shows", touched[0]);
    }

    /** Every control, text and list the window shows has a size and lies in the window (or in a list that scrolls). */
    private static void controlsShown(View window, String screen) {
        check(window, window, screen);
    }

    private static void check(View view, View window, String screen) {
        // A hidden or gone view is skipped with all its children, since nothing inside it shows.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Scrolling containers are matched by class name, which also catches subclasses of
        // RecyclerView and ViewPager from any package.
        boolean list = view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AbsListView
                || view.getClass().getName().contains("RecyclerView") || view.getClass().getName().contains("ViewPager");
        // Only views a user can act on or read are measured: clickable views, non-empty texts and
        // lists with content; empty layouts may be 0 px.
        if (view.hasOnClickListeners() || (view instanceof TextView && ((TextView) view).getText().length() > 0)
                || (list && ((ViewGroup) view).getChildCount() > 0)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String where = screen + ": " + name(view) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
            assertTrue(where + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            // The screen is 720 x 1480 px at 2 px per dp; in a window of that size, a view at y
            // 1400 that is 100 px high ends at 1500 and fails.
            assertTrue(where + " is off the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        }
        // List children are not walked: rows and pages may lie past the window until scrolled, so
        // only the list itself must fit.
        if (view instanceof ViewGroup && !list) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(group.getChildAt(i), window, screen);
            }
        }
    }

    private static String name(View view) {
        // Uses the id's entry name when the view has one, else the view's toString, for the
        // failure messages.
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }
}
