/*
 * Drives the change-password screen from end to end. A customer reaches it through the user center
 * and settings, sends an SMS code and sets a new password, and is then logged out. In the other
 * test the screen's own checks or a wrong code stop the customer. The helpers below open the
 * screen and fill its fields, and the server's account record is read to prove whether the stored
 * password really changed.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.fragment.MineFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditPwdTest extends MineTestBase {

    @Test
    public void changeThePasswordWithTheSmsCodeThenLogInWithTheNewOne() {
        String phone = "13900030011";
        MineFragment mine = newCustomer(phone, "赵六");
        UserCenterActivity center = fromMine(mine, R.id.layout_loginok, UserCenterActivity.class);
        EditPwdActivity edit = openEditPwd(center);
        // The phone is shown masked, keeping only its first three and last four digits.
        assertEquals("139****0011", text(edit, R.id.tv_phone));
        sendCode(edit, "验证码已发送至139****0011");
        // The code typed is the one the server issued for this phone, so the change is expected to
        // succeed.
        type(edit, R.id.et_phone_code, server.smsCode(phone));
        setNewPassword(edit, "654321", "654321");
        click(edit, R.id.btn_edit_pwd);

        EditPwdOkActivity ok = waitForScreen(EditPwdOkActivity.class);
        assertEquals("654321", server.account(phone).get("password"));
        // A successful change finishes the whole chain of screens that led there, including the
        // settings screen reached through its static instance, and it ends the session, so the
        // user must log in again.
        assertTrue(edit.isFinishing() && center.isFinishing() && InfoSettingActivity.instance.isFinishing());
        assertFalse(ApiClient.isLoggedIn());
        click(ok, R.id.btn_go_login);
        submitLogin(follow(LoginByPwdActivity.class), phone, "654321");
        assertTrue(ApiClient.isLoggedIn());
    }

    @Test
    public void theNewPasswordIsCheckedAndAWrongSmsCodeIsRefused() {
        MineFragment mine = openMine();
        loginFromMine(mine, VIP, PASSWORD);
        EditPwdActivity edit = openEditPwd(fromMine(mine, R.id.layout_loginok, UserCenterActivity.class));
        // The checks run in field order, so each refusal is reached only once the earlier fields
        // are filled: empty code, empty password, empty repeat, fewer than six characters, then a
        // mismatch.
        assertRefused(edit, R.id.btn_edit_pwd, "请输入短信验证码");
        // Any six digits pass the local check; that this value is wrong only matters once the
        // server sees it.
        type(edit, R.id.et_phone_code, "000000");
        assertRefused(edit, R.id.btn_edit_pwd, "请输入新密码");
        setNewPassword(edit, "654321", "");
        assertRefused(edit, R.id.btn_edit_pwd, "请再次输入新密码");
        setNewPassword(edit, "12345", "12345");
        assertRefused(edit, R.id.btn_edit_pwd, "新密码不能少于6位");
        setNewPassword(edit, "654321", "654312");
        assertRefused(edit, R.id.btn_edit_pwd, "两次输入的密码不一致");

        sendCode(edit, "验证码已发送至138****0001");
        setNewPassword(edit, "654321", "654321");
        click(edit, R.id.btn_edit_pwd);
        // The server refuses the wrong code: the stored password stays the seed one and the screen
        // stays open for another try.
        waitForToast("短信验证码错误");
        assertEquals(PASSWORD, server.account(VIP).get("password"));
        assertFalse(edit.isFinishing());
    }

    /** User center → settings → change password. */
    private EditPwdActivity openEditPwd(UserCenterActivity center) {
        click(center, R.id.layout_info);
        click(follow(InfoSettingActivity.class), R.id.layout_edit_pwd);
        return follow(EditPwdActivity.class);
    }

    private static void sendCode(EditPwdActivity edit, String sent) {
        click(edit, R.id.btn_send_code);
        // The button shows its countdown right after the tap, before the server's answer brings
        // the toast that is waited for next.
        assertEquals("60秒", edit.sendCodeButton.getText().toString());
        waitForToast(sent);
    }

    private static void setNewPassword(EditPwdActivity edit, String password, String again) {
        type(edit, R.id.et_newpwd, password);
        type(edit, R.id.et_newpwd_again, again);
    }
}
