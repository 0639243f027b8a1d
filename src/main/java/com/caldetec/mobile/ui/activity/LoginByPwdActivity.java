/*
 * Logs a user in with phone number and password, checking both locally before one server call
 * whose reply goes to LoginByPwdCallback together with the phone. Like the SMS login screen, it
 * fills in the phone from a "phone" extra and holds a static instance reference while alive. It
 * also hands the typed phone over when switching to the SMS login screen.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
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
import com.caldetec.mobile.util.FormatUtils;

public class LoginByPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEditText;
    private EditText passwordEditText;

    private TextView registerText;
    private TextView loginCodeText;

    private Button loginButton;

    public static LoginByPwdActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first in onCreate, so the static reference is set before the layout is built.
        instance = this;
        setContentView(R.layout.activity_login_pwd);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so the teardown of an older instance
        // does not unset a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("登录");
        phoneEditText = (EditText) findViewById(R.id.et_login_phone);
        passwordEditText = (EditText) findViewById(R.id.et_login_password);

        registerText = (TextView) findViewById(R.id.tv_register);
        loginCodeText = (TextView) findViewById(R.id.tv_login_code);

        loginButton = (Button) findViewById(R.id.btn_login);

        registerText.setOnClickListener(this);
        loginCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // getting the back phone number
        if (getIntent().hasExtra("phone")) {
            // The phone is already known, so focus jumps straight to the password field.
            phoneEditText.setText(getIntent().getStringExtra("phone"));
            passwordEditText.requestFocus();
        }
    }


    /***
     * 手机密码登录
     *
     * @param phone 手机号
     * @param password 密码
     */
    private void login(String phone, String password) {
        showLoadingDialog("登录中...");
        // The loading dialog is shown before the request, and this class does not dismiss it.
        ApiClient.loginByPassword(phone, password, new LoginByPwdCallback(this, phone));
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEditText.getText().toString().trim();
        // Trimmed like the phone, so leading or trailing spaces in a password are dropped before
        // the length check and before the value is sent.
        String password = passwordEditText.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btn_login:
                if (!DeviceUtils.isValidPhone(phone)) {
                    showToast("请输入正确的手机号码");
                    break;
                }
                if (FormatUtils.isEmptyValue(password)) {
                    showToast("登录密码不能为空");
                    break;
                }

                // Runs after the empty check, so "" gets the empty-password message and "12345" (5
                // characters) gets the six-character minimum message.
                if (password.length() < 6) {
                    showToast("登录密码至少为6位");
                    break;
                }

                login(phone, password);
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginByPwdActivity.this, RegisterOneActivity.class));
                break;
            case R.id.tv_login_code:
                // Passes on a non-empty phone and finishes this screen, so only one login screen
                // stays in the back stack.
                Intent intent = new Intent(LoginByPwdActivity.this, LoginByPhoneActivity.class);
                if (!TextUtils.isEmpty(phone)) {
                    intent.putExtra("phone", phone);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

}
