/*
 * Base class for the app's Robolectric tests. Each test gets a new StubServer whose base URL
 * reaches the app through system properties, and the app's static singletons and caches are reset
 * by reflection. A test then calls login() or loginController() to go from LoginActivity into
 * MainActivity, and reaches screens through open, current, view, row and popup. All waiting goes
 * through waitFor, which advances the main looper's clock in steps. After the test, stopServer
 * drains the looper, clears kept fragments, stops the server and closes any database the test
 * opened.
 */
package com.velronex.educhina.educhinaproject_teacher;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.DBHelper;
import com.velronex.educhina.educhinaproject_teacher.common.factory.FragmentFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the server stand-in (stubs/server) on a free loopback port, seeded from
 * stubs/server/data; a test overrides single routes with server.answer(route, json).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Created in startServer and stopped in stopServer, so every test starts with its own
     * instance; subclasses set answers on it and read back the requests the app sent.
     */
    protected StubServer server;
    /** The test's MainActivity, once it has signed in. */
    protected MainActivity main;

    /**
     * The URLs are read after start() and stored before the test builds any activity, so requests
     * made during the test go to this server.
     */
    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("stubs/server/data"));
        server.start();
        System.setProperty("base_url", server.baseUrl());
        System.setProperty("update_url", server.baseUrl() + "update.json");
        System.setProperty("file_server", server.baseUrl());
        // Storage permissions are granted up front, so the app's storage checks pass without a
        // runtime permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The app's static state would outlive Robolectric's per-test application: each test
        // starts as a new process does.
        for (Field field : RetrievalCondition.class.getDeclaredFields()) {
            // Only static non-final fields are reset. A primitive field cannot take null, so
            // boolean fields get false and int fields get 0; every other type gets null.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? false : field.getType() == int.class ? 0 : null);
            }
        }
        // These paths are static and built from the application's directories, so they are
        // recomputed against this test's application.
        BitmapUtil.path = Utils.getAppDir(RuntimeEnvironment.getApplication()) + "/EDchina/";
        BitmapUtil.navPicPath = Utils.getAppFilesDir(RuntimeEnvironment.getApplication()) + "/navPic/";
        field(DBHelper.class, "instance").set(null, null);
        // Nulling the static instance of both DBHelper classes, two different classes with one
        // simple name, makes the app build new helpers during this test. The two lines after this
        // one empty MessageHandlerList's handler map and Realm's static STORES map, which would
        // otherwise keep entries from the previous test.
        field(com.velronex.educhina.educhinaproject_teacher.module.db.DBHelper.class, "instance").set(null, null);
        ((Map) field(MessageHandlerList.class, "mMap").get(MessageHandlerList.getInstance())).clear();
        ((Map) field(Class.forName("io.realm.RealmStore"), "STORES").get(null)).clear();
    }

    /**
     * Looks only on the given class, not its superclasses, and includes private fields; an unknown
     * name throws NoSuchFieldException and fails the set-up.
     */
    private static Field field(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Alipay's SDK answers 5000 (a repeated call) within 3 s of the clock after its last call, and
     * goes out to its own servers otherwise. The pay tests keep it answering 5000, whatever time
     * the run took to reach it.
     */
    protected static void alipayAnswersRepeated() throws Exception {
        field(Class.forName("com.alipay.sdk.m.y.c"), "b").setLong(null, Long.MAX_VALUE / 2);
    }

    @After
    public void stopServer() throws Exception {
        // Work the test left queued (a layout pass, a reply) runs now, not in the next test's set-up.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the fragments FragmentFactory keeps, so that the next test's open() does not get
        // a fragment from this test's activity.
        new FragmentFactory(null).clearFragment();
        server.stop();
        // The app keeps its databases open while its process lives; the test's are closed with it,
        // so that no connection is left to the finalizer thread while the next test runs.
        for (Class<?> helper : new Class<?>[] {DBHelper.class, com.velronex.educhina.educhinaproject_teacher.module.db.DBHelper.class}) {
            // Read again here rather than kept from set-up, because the app creates the instance
            // during the test; null means the test never opened that database.
            SQLiteOpenHelper open = (SQLiteOpenHelper) field(helper, "instance").get(null);
            if (open != null) {
                open.close();
            }
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, failing after 20 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds of 100 ms of looper time give the 20 s limit. The 50 ms real sleep between
        // rounds lets work on other threads, such as replies from the server, finish and post
        // their results.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked only after a step, so at least 100 ms of looper time always
            // passes; an exception thrown by the condition ends the wait and fails the test.
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is absent under parent.
     */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list's row at position, scrolled to and bound once the adapter has it. */
    protected View row(final RecyclerView list, final int position) throws Exception {
        // The first wait needs position + 1 items; for example, row(list, 0) waits for a count of
        // at least 1. scrollToPosition then requests a layout, and the second wait runs the looper
        // until that row's holder is bound.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at position of a list that is not on screen, laid out by hand at a fixed size. */
    protected static View laidOutRow(RecyclerView list, int position) {
        // A list with no window gets no layout pass, so it is measured and laid out at 1080 by
        // 20000 px here. scrollToPosition comes first so that this layout starts at the wanted
        // position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen shown in MainActivity's content_layout. */
    protected Fragment current() {
        // Reads the main field, so a test must store login()'s result in main before calling
        // current() or view().
        return main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    /**
     * The cast is unchecked: a wrong T surfaces as a ClassCastException at the caller's
     * assignment, and an absent id gives null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) current().getView().findViewById(id);
    }

    /**
     * Null when no popup window has been shown in this test.
     */
    protected static PopupWindow latestWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The content of the popup window shown last. */
    protected View popup() {
        return latestWindow().getContentView();
    }

    /** Signs in on the login screen with the seed account and opens MainActivity as it does. */
    protected ActivityController<MainActivity> loginController() throws Exception {
        // setup() runs the lifecycle through resume, so the form's views exist before the fields
        // are filled.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("teacher01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("teacher01pw");
        // MainActivity is started only after the work the click starts has finished, so its intent
        // is waited for rather than read at once.
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Unlike peek, getNextStartedActivity removes the intent from the queue; MainActivity is
        // built from it so it receives the extras LoginActivity put in.
        Intent main = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /**
     * Tests that need lifecycle control of MainActivity use loginController instead.
     */
    protected MainActivity login() throws Exception {
        return loginController().get();
    }

    /** Opens a screen in MainActivity's content_layout the way the app's fragments do. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(MainActivity main, Class<T> screen) throws Exception {
        // The looper is idled so that a transaction posted by startFragment has run before
        // content_layout is read.
        new FragmentFactory(main).startFragment(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }
}
