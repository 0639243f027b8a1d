/*
 * Lets a logged-in user change the password using an SMS code. The saved phone number is shown
 * masked. The send-code button starts its countdown and requests a code. The submit button trims
 * the three fields and validates them before calling resetPassword. Results go to callback classes
 * that receive this activity.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.DeviceUtils;
import com.caldetec.mobile.widget.TimeButton;

public class EditPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneView;
    private EditText codeEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    TimeButton sendCodeButton;
    private Button submitButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pwd);
        initViews();
        initListeners();
    }

    @Override protected void initViews() {
        initTitleBar("修改密码");

        phoneView = (TextView) findViewById(R.id.tv_phone);
        codeEdit = (EditText) findViewById(R.id.et_phone_code);
        newPwdEdit = (EditText) findViewById(R.id.et_newpwd);
        confirmPwdEdit = (EditText) findViewById(R.id.et_newpwd_again);
        sendCodeButton = (TimeButton) findViewById(R.id.btn_send_code);
        submitButton = (Button) findViewById(R.id.btn_edit_pwd);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override protected void initListeners() {
        // The displayed number is ApiClient's saved phone, masked by DeviceUtils; sendSmsCode
        // itself takes no phone argument.
        String phone = ApiClient.getSavedPhone();
        phoneView.setText(DeviceUtils.maskPhone(phone));
    }

    private void requestCode() {
        // The countdown starts before the request is sent, not in the callback.
        sendCodeButton.startCountdown();
        ApiClient.sendSmsCode(new EditPwdSmsCallback(this));
    }

    private void submitNewPassword(String pwd, String confirmPwd, String code) {
        // Checks stop at the first failure, in this order: code, password, confirmation, a length
        // of at least 6, then match. Entering 12345 twice with a code stops at the length check
        // with 新密码不能少于6位.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
        }
        else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入新密码");
        }
        else if (TextUtils.isEmpty(confirmPwd)) {
            showToast("请再次输入新密码");
        }
        else if (pwd.length() < 6) {
            showToast("新密码不能少于6位");
        }
        else if (!pwd.equals(confirmPwd)) {
            showToast("两次输入的密码不一致");
        }
        else {
            showLoadingDialog("处理中...");
            // Only the new password and the code are sent; the confirmation is used only for the
            // local comparison.
            ApiClient.resetPassword(pwd, code, new EditPwdSuccessCallback(this));
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                requestCode();
                break;
            case R.id.btn_edit_pwd:
                String code = codeEdit.getText().toString().trim();
                // All three values are trimmed, so spaces around a password are dropped before the
                // length and match checks.
                String pwd = newPwdEdit.getText().toString().trim();
                String confirmPwd = confirmPwdEdit.getText().toString().trim();
                submitNewPassword(pwd, confirmPwd, code);
                break;
        }
    }
}
