/*
 * Covers both login screens opened from the Mine tab: password login, and SMS login with a picture
 * captcha. Each successful path checks what ApiClient keeps after login, what the Mine tab then
 * shows and whether the WebSocket chat service was started. The failing paths check that each
 * local check refuses in order and that the server's refusals leave the user logged out.
 * chatStarted drains the application's queue of started services, so its answer only covers
 * services started since its last call.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.service.WebSocketClientService;
import com.caldetec.mobile.ui.fragment.MineFragment;
import com.caldetec.mobile.widget.TimeButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends MineTestBase {
    /** Seed customer without an MT4 account. */
    private static final String FRESH = "13800000003";

    @Test
    public void passwordLoginFromMineSavesTheAccountShowsTheWelcomeAndStartsTheChat() {
        MineFragment mine = openMine();
        assertEquals(View.GONE, mine.getView().findViewById(R.id.layout_loginok).getVisibility());
        loginFromMine(mine, VIP, PASSWORD);

        assertTrue(ApiClient.isLoggedIn());
        assertEquals("张三", ApiClient.getUserName());
        assertFalse(ApiClient.getToken().isEmpty());
        // These values come from the server's seed record for this phone; the level and MT4 status
        // are compared as strings.
        assertEquals("1", ApiClient.getMt4Status());
        assertEquals("2", ApiClient.getLevel());
        assertEquals(1001L, ApiClient.getUserId());
        // Being logged in and being authorized are separate flags: this account has the first but
        // not the second.
        assertFalse(ApiClient.isAuthorized());
        assertEquals(VIP, ApiClient.getSavedPhone());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.layout_loginok).getVisibility());
        assertEquals("您好，张三", mineWelcome(mine));
        // A funded VIP account gets the chat service.
        assertTrue(chatStarted());
    }

    @Test
    public void smsLoginWithTheCaptchaReadOffThePictureAndTheCodeSent() {
        MineFragment mine = openMine();
        LoginByPwdActivity byPwd = fromMine(mine, R.id.tv_login, LoginByPwdActivity.class);
        type(byPwd, R.id.et_login_phone, FRESH);
        // Switching to SMS login finishes the password screen and carries the typed phone over to
        // the SMS screen, as the next assertions show.
        click(byPwd, R.id.tv_login_code);
        assertTrue(byPwd.isFinishing());
        LoginByPhoneActivity login = follow(LoginByPhoneActivity.class);
        assertEquals(FRESH, text(login, R.id.et_login_phone));

        // A tap on the picture brings another captcha.
        Drawable first = waitForCaptcha(login.imgCode, null);
        click(login, R.id.img_code);
        // Passing the first drawable makes the wait last until a different picture object is set,
        // not merely until one is present.
        waitForCaptcha(login.imgCode, first);
        // The code is read only after the new picture arrived, so it matches the picture now on
        // screen.
        type(login, R.id.et_img_code, server.captchaCode());
        click(login, R.id.btn_send_code);
        TimeButton send = login.sendCodeButton;
        // The countdown starts at sixty seconds and keeps the button disabled until it runs out.
        assertEquals("60秒", send.getText().toString());
        assertFalse(send.isEnabled());
        waitForToast("验证码已发送，请注意查收");
        // After the countdown the button offers itself again.
        advance(60000);
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());

        type(login, R.id.et_phone_code, server.smsCode(FRESH));
        click(login, R.id.btn_login);
        waitForFinish(login);
        // The success toast is read directly, because waitForFinish only waits for the screen to
        // close.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiClient.isLoggedIn());
        assertEquals(1003L, ApiClient.getUserId());
        assertEquals("0", ApiClient.getMt4Status());
        assertEquals(FRESH, ApiClient.getSavedPhone());
        // No trading account yet: no name to greet, no chat service.
        assertFalse(chatStarted());
        backToMine();
        // Without a name on the account the greeting uses a generic word instead.
        assertEquals("您好，用户", mineWelcome(mine));
        // Without a name the account is still to be opened: the row leads there, not to the user center.
        fromMine(mine, R.id.layout_loginok, RegisterTwoActivity.class);
    }

    /**
     * Pops every service started since the last call and returns true as soon as one is the chat
     * service; popped intents are gone, so a second call sees only later starts.
     */
    private static boolean chatStarted() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(WebSocketClientService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void passwordLoginChecksThePhoneAndPasswordAndShowsTheServersRefusal() {
        LoginByPwdActivity login = fromMine(openMine(), R.id.tv_login, LoginByPwdActivity.class);
        // Ten digits: the phone check refuses this before the password is looked at.
        type(login, R.id.et_login_phone, "1380000000");
        type(login, R.id.et_login_password, PASSWORD);
        assertRefused(login, R.id.btn_login, "请输入正确的手机号码");
        type(login, R.id.et_login_phone, VIP);
        type(login, R.id.et_login_password, "");
        assertRefused(login, R.id.btn_login, "登录密码不能为空");
        // The password is trimmed before the length check, so this seven-character input counts as
        // five and is refused.
        type(login, R.id.et_login_password, " 12345 ");
        assertRefused(login, R.id.btn_login, "登录密码至少为6位");
        type(login, R.id.et_login_password, "654321");
        // A well-formed but wrong password reaches the server, whose refusal shows as a toast
        // while the screen stays open.
        click(login, R.id.btn_login);
        waitForToast("手机号或密码错误");
        assertFalse(ApiClient.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLoginChecksTheFieldsAndAWrongCaptchaResetsTheCountdownAndBringsAnother() {
        LoginByPwdActivity byPwd = fromMine(openMine(), R.id.tv_login, LoginByPwdActivity.class);
        click(byPwd, R.id.tv_login_code);
        LoginByPhoneActivity login = follow(LoginByPhoneActivity.class);
        Drawable first = waitForCaptcha(login.imgCode, null);
        // With no phone typed even the send button is refused, before any captcha check.
        assertRefused(login, R.id.btn_send_code, "请输入正确的手机号码");
        type(login, R.id.et_login_phone, FRESH);
        // On login the captcha field is checked before the SMS code.
        assertRefused(login, R.id.btn_login, "请输入图形验证码");

        String sendText = login.sendCodeButton.getText().toString();
        // Prefixing the real code makes it wrong yet not empty, so the local check passes and only
        // the server refuses it.
        type(login, R.id.et_img_code, "x" + server.captchaCode());
        click(login, R.id.btn_send_code);
        waitForToast("图片验证码错误");
        // A refused captcha brings a new picture and puts the send button back to enabled with its
        // idle text, so no countdown is left running.
        waitForCaptcha(login.imgCode, first);
        assertTrue(login.sendCodeButton.isEnabled());
        assertEquals(sendText, login.sendCodeButton.getText().toString());

        type(login, R.id.et_img_code, server.captchaCode());
        assertRefused(login, R.id.btn_login, "请输入短信验证码");
        type(login, R.id.et_phone_code, "000000");
        // A right captcha with a wrong SMS code is refused by the server and no session is kept.
        click(login, R.id.btn_login);
        waitForToast("短信验证码错误");
        assertFalse(ApiClient.isLoggedIn());
    }
}
