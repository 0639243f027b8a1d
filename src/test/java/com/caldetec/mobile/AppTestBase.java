/*
 * Base class for Robolectric tests that drive the app's real screens. A static StandInServer is
 * started once per JVM and its URLs are published as system properties. Each test starts logged
 * out, and screens opened through launch are recorded and torn down in reverse order afterwards.
 * The helpers move the paused main looper: idle runs what is due now, advance moves the clock
 * forward, and waitFor polls a condition while real time and looper time both pass, because
 * network answers arrive on other threads.
 */
package com.caldetec.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldetec.mobile.net.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server (one per JVM), started the way the
 * app is: screens are launched from the intents the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // server is static, so later test classes in the same JVM reuse the running server and its
        // properties.
        if (server == null) {
            server = StandInServer.start();
            // The api and hd keys share one base URL; only ws uses a separate URL.
            System.setProperty("server.api", server.baseUrl());
            System.setProperty("server.hd", server.baseUrl());
            System.setProperty("server.ws", server.wsUrl());
        }
    }

    @Before
    public void resetLogin() {
        // Runs before every test, so a login from an earlier test in the shared JVM doesn't carry
        // over.
        ApiClient.logout();
        ApiClient.saveToken("");
    }

    @After
    public void closeScreens() {
        // Reverse order destroys the most recently opened screen first, the way a back stack
        // unwinds.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                // A failure on one controller is swallowed so that the earlier screens are still
                // destroyed.
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        // Drains callbacks posted during destruction before the next test starts.
        idle();
    }

    /** Launches a screen as the system would for this intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() drives the activity through create to resume and makes its window visible; the
        // controller is kept for closeScreens.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Lets work posted during startup run before the test inspects the screen.
        idle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /** Takes the next screen the app started and launches it. */
    protected <T extends Activity> T follow(Class<T> type) {
        // Pops the oldest started intent from the application's queue, so successive follow calls
        // take started screens in order.
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + type.getSimpleName(), next);
        // Checks the target class before launching, so a wrong screen fails here with both names
        // shown.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run, as time passing on a device. */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on other threads);
     * meanwhile the clock moves as real time does.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // A wall-clock limit of 15 s; real time is used because the awaited answers come from
        // other threads.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                // Each round sleeps 20 ms of real time and moves the looper clock 20 ms, keeping
                // posted delays in step with elapsed time.
                Thread.sleep(20);
                advance(20);
            }
        } catch (Exception e) {
            // An exception from the condition is rethrown as an AssertionError named after what
            // was awaited. The timeout's own AssertionError isn't an Exception, so it passes
            // through unwrapped.
            throw new AssertionError(what, e);
        }
        // One final drain runs anything posted by the answer that satisfied the condition.
        idle();
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                // Only the most recent toast counts, so if another toast follows a matching one,
                // the wait continues.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static String text(Activity activity, int id) {
        // The cast requires the id to name a TextView or a subclass such as Button or EditText.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        // performClick runs the click listener synchronously, and idle then runs whatever it
        // posted.
        view.performClick();
        idle();
    }
}
