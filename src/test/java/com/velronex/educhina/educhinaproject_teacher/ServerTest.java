package com.velronex.educhina.educhinaproject_teacher;

import android.os.Looper;

import com.velronex.educhina.educhinaproject_teacher.common.factory.FragmentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("stubs/server/data"));
        server.start();
        System.setProperty("base_url", server.baseUrl());
        System.setProperty("update_url", server.baseUrl() + "update.json");
        System.setProperty("file_server", server.baseUrl());
    }

    @After
    public void stopServer() {
        new FragmentFactory(null).clearFragment();
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, failing after 20 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
