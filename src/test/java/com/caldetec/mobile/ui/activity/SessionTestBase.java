/*
 * Base for tests of logged-in screens that use the chat service. It logs in through the login
 * screen, then replays the app's start and stop requests for WebSocketClientService by hand,
 * creating one service instance, feeding it start commands and handing its binder to bindService.
 * Other helpers report the front screen to ActivityManager, poll the server's online flag while
 * advancing the clock, find list rows by text and drive touch gestures. The service controller and
 * its binder are created lazily and dropped together, and every connected peer is disconnected
 * after each test.
 */
package com.caldetec.mobile.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.caldetec.mobile.AppTestBase;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.service.WebSocketClientService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logged-in flows with the chat connection. Robolectric runs no service and keeps no task list, so
 * the test plays the system here: it runs the start and stop requests for WebSocketClientService,
 * hands the service's binder to bindService, and tells ActivityManager which screen is in front.
 */
public abstract class SessionTestBase extends AppTestBase {
    /**
     * Chat ids of the customer and the adviser. A peer's say addresses one of them, and the
     * unread-count map is keyed by the id as text.
     */
    protected static final long CUSTOMER = 1001, ADVISER = 2001;
    protected Application app;
    /**
     * Null while the chat service is not running. It is set by create and cleared when the app
     * stops the service or the test ends.
     */
    private ServiceController<WebSocketClientService> chat;
    /**
     * The running instance's onBind result. It is fetched once per instance and cleared whenever a
     * new instance is created.
     */
    private IBinder binder;
    /**
     * Peers opened by peer(), kept so that no connection outlives the test.
     */
    private final List<ChatPeer> peers = new ArrayList<ChatPeer>();
    /**
     * Grows across all start commands in a test, so each command gets a new start id.
     */
    private int startId;

    @Before
    public void playTheSystem() {
        app = RuntimeEnvironment.getApplication();
        // A new process: no unread counts in memory yet.
        ApiClient.getUnreadCounts().clear();
    }

    @After
    public void endPeersAndService() throws Exception {
        // Both the peers and the service are ended, so no chat connection carries over into the
        // next test.
        for (ChatPeer peer : peers) {
            peer.disconnect();
        }
        if (chat != null) {
            chat.destroy();
            chat = null;
        }
    }

    /** The screen the user sees, as ActivityManager.getRunningTasks reports it. */
    protected void front(Activity activity) {
        // Exactly one task is reported, with this screen on top, replacing whatever was set
        // before.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** The user comes back to that screen: it resumes (Robolectric resumes nothing by itself) and is in front. */
    protected void backTo(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        idle();
        front(screen);
    }

    /** Logs in from the Mine tab's login row, then runs the chat service if the app started it. */
    protected void loginAs(MainActivity main, String phone) {
        // The Mine tab, whose login row opens the password login screen.
        main.selectTab(3);
        idle();
        click(main, R.id.tv_login);
        logIn(follow(LoginByPwdActivity.class), phone);
    }

    /**
     * Every account logs in with the same password, and success is seen when the login screen
     * finishes. Only then are the queued service requests replayed. If they started the chat, the
     * test waits until the server sees the phone on line.
     */
    protected void logIn(final LoginByPwdActivity login, String phone) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login);
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        runChatService();
        if (chatRuns()) {
            waitOnline(phone, true);
        }
    }

    /** Whether the chat service runs now. */
    protected boolean chatRuns() {
        return chat != null;
    }

    /** Carries out the app's startService / stopService requests for the chat service, in order. */
    protected void runChatService() {
        // All queued starts are drained first, then all stops, so a stop queued with a start
        // destroys the instance that start created. Repeated starts reuse one instance and each
        // gets a new id; intents for other services are dropped.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (isChat(start)) {
                create(start);
                chat.get().onStartCommand(start, 0, ++startId);
            }
        }
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
            // A stop with no running instance is ignored.
            if (isChat(stop) && chat != null) {
                chat.destroy();
                chat = null;
            }
        }
    }

    /**
     * Launches a screen that binds the chat service (the service is created if needed and its onBind
     * runs once); the screen is then in front.
     */
    protected <T extends Activity> T followBinding(Class<T> type) {
        // Binding creates the service on demand even if the app never started it. The binder is
        // registered for the service's component before the screen launches, so the screen's
        // bindService receives it.
        create(new Intent(app, WebSocketClientService.class));
        if (binder == null) {
            binder = chat.get().onBind(new Intent(app, WebSocketClientService.class));
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketClientService.class), binder);
        T screen = follow(type);
        front(screen);
        return screen;
    }

    /**
     * Does nothing while an instance exists. A new instance makes the old binder stale, so
     * followBinding calls onBind again.
     */
    private void create(Intent intent) {
        if (chat == null) {
            chat = Robolectric.buildService(WebSocketClientService.class, intent).create();
            binder = null;
        }
    }

    private static boolean isChat(Intent intent) {
        return WebSocketClientService.class.getName().equals(intent.getComponent().getClassName());
    }

    /** The Mine tab's VIP row, logged in and admitted: the adviser list once its first page is in. */
    protected VipServiceListActivity openVipList(MainActivity main) {
        // The Mine tab, whose VIP row opens the list screen, which binds the chat service.
        main.selectTab(3);
        idle();
        click(main, R.id.layout_vip_service);
        final VipServiceListActivity list = followBinding(VipServiceListActivity.class);
        waitFor("VIP list", new Callable<Boolean>() {
            public Boolean call() {
                // The list counts as open once its adapter holds at least one item, that is, once
                // the first page has arrived.
                return list.adapter.getItemCount() > 0;
            }
        });
        return list;
    }

    /** The shown row of a list whose view with that id reads text. */
    protected static View row(ViewGroup list, int id, String text) {
        // Only laid-out children are searched, so a row scrolled off screen is not found. The
        // first match wins, and no match fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** One finger from (x0, y0) to (x1, y1) in steps of 20 px, a frame drawn, then lifted. */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // One move per 20 px of the longer axis, rounded down, 10 ms apart. From (300, 20) to (0,
        // 20) this gives 15 moves at t+10 to t+150 and the lift at t+160. Under 20 px there are no
        // moves at all.
        int steps = (int) Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 20;
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        // A frame is drawn before the lift so that anything computed while drawing is current when
        // ACTION_UP arrives. The bitmap is sized to the root view.
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 10, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    protected ChatPeer peer(String phone) throws Exception {
        // Logs the peer in and connects it, keeps it for teardown, then waits until the server
        // marks the phone on line.
        ChatPeer peer = ChatPeer.login(server, phone).connect();
        peers.add(peer);
        waitOnline(phone, true);
        return peer;
    }

    /** Waits for the stand-in's chat server to see the account on line (or off), the clock running. */
    protected static void waitOnline(final String phone, final boolean online) {
        // Each poll advances the clock by 100 ms so that work scheduled on it can run. The account
        // must exist on the server, or the poll throws.
        waitFor(phone + (online ? " on line" : " off line"), new Callable<Boolean>() {
            public Boolean call() {
                advance(100);
                return server.account(phone).get("online").equals(online);
            }
        });
    }

    /** The account goes off line and stays so while time passes: nothing reconnects a stopped chat. */
    protected static void assertStaysOffline(String phone) throws InterruptedException {
        // After the account goes off line, two more seconds of clock and about a second of real
        // time give any scheduled reconnect a chance to run before the final check.
        waitOnline(phone, false);
        advance(2000);
        settle();
        assertEquals(false, server.account(phone).get("online"));
    }

    /** Lets a while pass for anything still on its way. */
    protected static void settle() throws InterruptedException {
        // Twenty-five rounds of idling with 40 ms sleeps, about a second in all, let work on other
        // threads post back and be run.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(40);
        }
    }
}
