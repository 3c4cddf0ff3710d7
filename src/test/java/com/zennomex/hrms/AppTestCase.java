/*
 * Gives each Robolectric test a fresh StubServer holding user demo, hands its base URL to the
 * app's HTTP client through a system property, and stops it afterwards. Helpers pump the main
 * looper while polling a condition, capture the next started activity, and read, type and click
 * views by id.
 */
package com.zennomex.hrms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zennomex.hrms.http.OkHttpClientManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in on loopback, with one user "demo".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;
    protected StubServer.User user;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        user = server.addUser("demo", "Demo1234", "张三");
        System.setProperty(OkHttpClientManager.BASE_URL_PROPERTY, server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idles the looper before each check so posted callbacks run, and sleeps 10 ms between
            // tries so background threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails after five seconds; since the condition is checked first, one that becomes
            // true at the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the array keeps what
        // the lambda got.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A click on a disabled control fails the test instead of being sent.
        assertTrue(view.isEnabled());
        view.performClick();
    }
}
