/*
 * Shared steps for tests that start from the main screen's Mine tab: opening it, following its
 * rows, logging in, and registering a whole new customer. Each step taps a view, lets the main
 * looper run with idle(), then follows or waits for the screen the app starts, so the returned
 * activity is the one just opened. The MainActivity controller is kept in a field because
 * backToMine resumes it and the @After method tears it down; openMine must run before either.
 */
package com.caldetec.mobile.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.caldetec.mobile.AppTestBase;
import com.caldetec.mobile.R;
import com.caldetec.mobile.ui.fragment.MineFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account screens as the user reaches them: from the main screen's Mine tab. */
public abstract class MineTestBase extends AppTestBase {
    /** Seed customer: 张三, VIP, funded, MT4 opened. */
    static final String VIP = "13800000001";
    /**
     * The VIP customer's seed password; newCustomer also registers new phones with it.
     */
    static final String PASSWORD = "123456";

    /**
     * Set by openMine; it stays null in tests that never open the main screen, which is why
     * closeMain checks it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            // Runs the lifecycle down to destroy so the main screen does not outlive the test.
            main.pause().stop().destroy();
        }
    }

    /** The main screen on its Mine tab. */
    protected MineFragment openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Index 3 is the Mine tab, which the cast of the fragment found in the tab container below
        // relies on.
        main.get().selectTab(3);
        // The tab switch commits its fragment transaction on the looper, so without idle the
        // fragment would not be found yet.
        idle();
        return (MineFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** Taps a row of the Mine tab and follows the screen it opens. */
    protected <T extends Activity> T fromMine(MineFragment mine, int row, Class<T> type) {
        mine.getView().findViewById(row).performClick();
        idle();
        return follow(type);
    }

    /** The user is back on the main screen, which resumes. */
    protected void backToMine() {
        // Pausing and then resuming the main screen replays a screen above it closing, which is
        // when the Mine tab shows the new login state.
        main.pause().resume();
        idle();
    }

    protected String mineWelcome(MineFragment mine) {
        return text(mine.getActivity(), R.id.tv_welcome);
    }

    /** Logs in with the password screen opened from the Mine tab, then goes back to the tab. */
    protected void loginFromMine(MineFragment mine, String phone, String password) {
        submitLogin(fromMine(mine, R.id.tv_login, LoginByPwdActivity.class), phone, password);
        backToMine();
    }

    protected void submitLogin(LoginByPwdActivity login, String phone, String password) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        // The login answer comes over the network, so the screen closes later; its finishing is
        // the sign that login succeeded.
        waitForFinish(login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Step one of registering, on the open screen: the captcha read off its picture, the SMS code
     * sent and typed, the password; returns step two.
     */
    protected RegisterTwoActivity registerPhone(RegisterOneActivity one, String phone, String password) {
        // The captcha picture must have loaded before its code is read from the server.
        waitForCaptcha(one.codeImage, null);
        type(one, R.id.et_login_phone, phone);
        type(one, R.id.et_img_code, server.captchaCode());
        click(one, R.id.btn_send_code);
        waitForToast("验证码已发送，请注意查收");
        type(one, R.id.et_phone_code, server.smsCode(phone));
        type(one, R.id.et_login_password, password);
        click(one, R.id.btn_register);
        // The registration answer comes over the network, so the next step is waited for rather
        // than followed at once.
        return waitForScreen(RegisterTwoActivity.class);
    }

    /** Step two: name and ID; returns step three, the account type. */
    protected RegisterThrActivity nameAndId(RegisterTwoActivity two, String name, String idCard) {
        type(two, R.id.et_name, name);
        type(two, R.id.et_idcard, idCard);
        click(two, R.id.btn_select_class);
        return follow(RegisterThrActivity.class);
    }

    /** A registered, opened and logged-in account of a new phone; the Mine tab is open. */
    protected MineFragment newCustomer(String phone, String name) {
        MineFragment mine = openMine();
        LoginByPwdActivity login = fromMine(mine, R.id.tv_login, LoginByPwdActivity.class);
        click(login, R.id.tv_register);
        RegisterTwoActivity two = registerPhone(follow(RegisterOneActivity.class), phone, PASSWORD);
        // On step three, btn_mtfour is tapped to complete registration; the success screen then
        // leads on to the password login.
        click(nameAndId(two, name, "110101199202023456"), R.id.btn_mtfour);
        click(waitForScreen(RegisterOkActivity.class), R.id.btn_go_login);
        submitLogin(follow(LoginByPwdActivity.class), phone, PASSWORD);
        backToMine();
        return mine;
    }

    /** Taps the button and expects the check's message. */
    protected static void assertRefused(Activity screen, int button, String message) {
        click(screen, button);
        // Local checks show their toast at once, so the latest toast is read without waiting.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    protected static void waitForFinish(final Activity activity) {
        waitFor(activity.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
            public Boolean call() {
                // isFinishing turns true as soon as the activity calls finish, before it is
                // destroyed.
                return activity.isFinishing();
            }
        });
    }

    /** Waits until the app starts a screen (after a network answer), then follows it. */
    protected <T extends Activity> T waitForScreen(Class<T> type) {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                // Only peeks at the queue and leaves the intent in it for follow to take.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return follow(type);
    }

    /** Waits for a captcha picture other than the one shown before; its code is server.captchaCode(). */
    protected static Drawable waitForCaptcha(final ImageView image, final Drawable before) {
        waitFor("captcha", new Callable<Boolean>() {
            public Boolean call() {
                // The identity comparison with the earlier drawable counts a refresh only when a
                // new drawable object is set.
                return image.getDrawable() != null && image.getDrawable() != before;
            }
        });
        return image.getDrawable();
    }
}
