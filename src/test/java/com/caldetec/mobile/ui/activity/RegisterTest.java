/*
 * Drives sign-up from start to finish under Robolectric. The Mine tab's login screen leads to
 * three register steps and then a result screen, each step starting the next. The test's server
 * records the fields each step sends. The first test checks the agreement link, the values shown
 * on each screen, that the earlier screens finish, and a later login with the new password. The
 * other tests check step one's refusals on the device and the server's refusal of a malformed ID
 * number, after which no screen moves on.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends MineTestBase {

    @Test
    public void registerOpenAnAccountAndLogInWithIt() {
        // A phone no other test here uses, so its account is absent until this flow creates it.
        String phone = "13900030001";
        MineFragment mine = openMine();
        LoginByPwdActivity login = fromMine(mine, R.id.tv_login, LoginByPwdActivity.class);
        click(login, R.id.tv_register);
        RegisterOneActivity one = follow(RegisterOneActivity.class);
        click(one, R.id.tv_elon_protocol);
        // The agreement link only starts an intent, so the next started activity is read from the
        // application's shadow to check its target screen and extras.
        Intent protocol = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals("http://m.broker.example/real/protocol?app=1", protocol.getStringExtra("url"));
        assertEquals("星河财富客户协议书", protocol.getStringExtra("title"));

        RegisterTwoActivity two = registerPhone(one, phone, "abc12345");
        // The password entered at step one is what the server stores for the new account.
        assertEquals("abc12345", server.account(phone).get("password"));
        RegisterThrActivity thr = nameAndId(two, "李四", "110101199202023456");
        assertEquals("李四", text(thr, R.id.tv_name));
        // The ID number comes back masked: of its 18 characters only the first three and last four
        // show, with eleven asterisks between them.
        assertEquals("110***********3456", text(thr, R.id.tv_idcard));
        // Choosing this level updates the two texts that depend on the level.
        click(thr, R.id.btn_vip);
        assertEquals("≥2000美元", text(thr, R.id.tv_money));
        assertEquals("100手", text(thr, R.id.tv_max));
        click(thr, R.id.btn_mtfour);

        // Opening the account is asynchronous, so the test waits for the result screen to appear
        // instead of reading a started intent.
        RegisterOkActivity ok = waitForScreen(RegisterOkActivity.class);
        Map<String, Object> account = server.account(phone);
        assertEquals("2", account.get("mt4_status"));
        assertEquals("2", account.get("account_level"));
        assertEquals("110101199202023456", account.get("idcard"));
        // The trading account name and password on the result screen match the values the server
        // generated, read back from the account record.
        assertEquals(account.get("account_name"), text(ok, R.id.tv_trade_account));
        assertEquals(account.get("mt4_password"), text(ok, R.id.tv_login_pwd));
        // Reaching the result screen finishes every earlier screen of the flow, including login,
        // so pressing back cannot re-enter the flow.
        assertTrue(thr.isFinishing() && two.isFinishing() && one.isFinishing() && login.isFinishing());
        assertEquals("李四", ApiClient.getUserName());

        click(ok, R.id.btn_go_login);
        submitLogin(follow(LoginByPwdActivity.class), phone, "abc12345");
        assertEquals(phone, ApiClient.getSavedPhone());
        backToMine();
        // The Mine fragment opened at the start now greets the user by the name given at step two.
        assertEquals("您好，李四", mineWelcome(mine));
    }

    @Test
    public void stepOneChecksItsFieldsAndTheServerRefusesARegisteredPhoneOrAWrongCode() {
        String phone = "13900030002";
        // Step one is launched directly, without going through the login screen.
        RegisterOneActivity one = launch(RegisterOneActivity.class);
        // The captcha loads when the screen launches. Its drawable is kept so that each later wait
        // can detect a reload by the change.
        Drawable captcha = waitForCaptcha(one.codeImage, null);
        // Ten digits, one short of the eleven in a phone number, so sending a code is refused on
        // the device.
        type(one, R.id.et_login_phone, "1390003000");
        assertRefused(one, R.id.btn_send_code, "请输入正确的手机号");
        // A phone that passes the format check but belongs to an existing account; with no captcha
        // yet, sending is still refused.
        type(one, R.id.et_login_phone, VIP);
        assertRefused(one, R.id.btn_send_code, "请输入图形验证码");

        // The server refuses the code for a registered phone: the button and the captcha start over.
        CharSequence sendText = one.sendCodeButton.getText();
        // The server's current captcha answer is typed so that the send request reaches the server
        // and is refused there.
        type(one, R.id.et_img_code, server.captchaCode());
        click(one, R.id.btn_send_code);
        waitForToast("该手机号已注册");
        captcha = waitForCaptcha(one.codeImage, captcha);
        assertTrue(one.sendCodeButton.isEnabled());
        assertEquals(sendText, one.sendCodeButton.getText());

        // A fresh phone. The register button's checks then fail one at a time, each refusal naming
        // the first empty or invalid field.
        type(one, R.id.et_login_phone, phone);
        assertRefused(one, R.id.btn_register, "短信验证码不能为空");
        type(one, R.id.et_phone_code, "000000");
        assertRefused(one, R.id.btn_register, "请输入登录密码");
        // Five characters plus a trailing space: the length check evidently ignores the space, so
        // the password is refused as shorter than six.
        type(one, R.id.et_login_password, "12345 ");
        assertRefused(one, R.id.btn_register, "登录密码不能少于6位");
        type(one, R.id.et_login_password, PASSWORD);
        type(one, R.id.et_img_code, "");
        assertRefused(one, R.id.btn_register, "请输入图形验证码");
        type(one, R.id.et_img_code, server.captchaCode());
        // Unticking the agreement is checked last, once every field is valid. The box is ticked
        // again before the real attempt.
        click(one, R.id.cb_agree);
        assertRefused(one, R.id.btn_register, "请阅读并同意《客户协议书》");
        click(one, R.id.cb_agree);

        // A code is sent, but the typed code is not accepted, so the server refuses registration
        // and the captcha reloads.
        click(one, R.id.btn_send_code);
        waitForToast("验证码已发送，请注意查收");
        click(one, R.id.btn_register);
        waitForToast("短信验证码错误");
        waitForCaptcha(one.codeImage, captcha);
        // No account was created and no further screen was started.
        assertNull(server.account(phone));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void openingAnAccountNeedsANameAndAnIdTheServerAccepts() {
        String phone = "13900030003";
        // registerPhone gets through step one with a fresh phone and returns step two.
        RegisterTwoActivity two = registerPhone(launch(RegisterOneActivity.class), phone, PASSWORD);
        // An empty name and then an empty ID number are refused on the device, before any request.
        assertRefused(two, R.id.btn_select_class, "请输入真实姓名");
        type(two, R.id.et_name, "王五");
        assertRefused(two, R.id.btn_select_class, "请输入身份证号码");

        // A ten-digit ID number gets through to step three; only the server rejects it, when the
        // account is opened.
        RegisterThrActivity thr = nameAndId(two, "王五", "1101011990");
        click(thr, R.id.btn_mtfour);
        waitForToast("身份证号码格式不正确");
        // The account stays unopened and step three stays up for another try.
        assertEquals("0", server.account(phone).get("mt4_status"));
        assertFalse(thr.isFinishing());
    }

}
