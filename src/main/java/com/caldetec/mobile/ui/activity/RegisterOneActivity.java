/*
 * Runs the first registration step, which collects a phone number, an SMS code, a login password
 * and an image captcha, and requires agreement to the user protocol. On start it shows a loading
 * dialog and requests the captcha image, and tapping the image requests a new one. Sending the SMS
 * code checks the phone number and then the captcha before starting the button countdown and
 * calling the API. Registering checks every field in a fixed order and then calls
 * ApiClient.register. The static instance field exposes the latest live instance of this screen.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.DeviceUtils;
import com.caldetec.mobile.widget.TimeButton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册第一步
 */
public class RegisterOneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recent instance and cleared when that instance is destroyed.
     */
    public static RegisterOneActivity instance;
    private EditText phoneEdit;
    private EditText phoneCodeEdit;
    private EditText passwordEdit;
    private EditText imgCodeEdit;
    private Button registerButton;
    TimeButton sendCodeButton;
    ImageView codeImage;
    private CheckBox agreeBox;
    private TextView protocolText;
    private TextView loginText; // 登录

    String tempPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the layout is inflated, so the field already points to this instance
        // while the views are being set up.
        instance = this;
        setContentView(R.layout.activity_register);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this instance, so destroying an older
        // instance does not wipe a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        phoneCodeEdit = (EditText) findViewById(R.id.et_phone_code);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        imgCodeEdit = (EditText) findViewById(R.id.et_img_code);
        sendCodeButton = (TimeButton) findViewById(R.id.btn_send_code);
        registerButton = (Button) findViewById(R.id.btn_register);
        codeImage = (ImageView) findViewById(R.id.img_code);
        agreeBox = (CheckBox) findViewById(R.id.cb_agree);
        protocolText = (TextView) findViewById(R.id.tv_elon_protocol);
        loginText = (TextView) findViewById(R.id.tv_login);

        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Only this first load shows a loading dialog; a refresh through the img_code tap calls
        // loadImageCode directly without one.
        showLoadingDialog("加载中...");
        loadImageCode();
    }

    /**
     * 加载图形验证码
     */
    final void loadImageCode() {
        // The captcha request runs on a new thread, and CaptchaSubscriber receives the result on
        // the main thread.
        ApiClient.getImageCode().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new CaptchaSubscriber(this));
    }

    /**
     * 发送短信验证码
     * 验证图形验证码和手机号码
     */
    private void sendSmsCode(String captcha, String phone) {
        if (!DeviceUtils.isValidPhone(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            showToast("请输入图形验证码");
            return;
        }
        // The countdown starts only after both checks pass, when the request is sent, and it does
        // not wait for the server's answer.
        sendCodeButton.startCountdown();
        // The code request goes through ApiClient.registerAccount, and SendCodeCallback receives
        // the phone number.
        ApiClient.registerAccount(captcha, phone, new SendCodeCallback(this, phone));
    }

    /**
     * 注册
     */
    private void register(String password, String captcha, String authCode) {
        showLoadingDialog("注册中...");
        // Only the password, captcha and SMS code are passed; the phone number is not an argument
        // to this request.
        ApiClient.register(password, captcha, authCode, new NextStepCallback(this));
    }

    @Override
    public void onClick(View v) {
        // All four fields are read and trimmed on every click, including clicks on buttons that
        // use none of them.
        String captcha = imgCodeEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String authCode = phoneCodeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_send_code:
                sendSmsCode(captcha, phone);
                break;
            // 刷新图形验证码
            case R.id.img_code:
                loadImageCode();
                break;
            case R.id.tv_elon_protocol:// 用户协议
                // The protocol page opens in WebActivity, with its address and title passed as the
                // "url" and "title" extras.
                Intent protocolIntent = new Intent(this, WebActivity.class);
                protocolIntent.putExtra("url", "http://m.broker.example/real/protocol?app=1");
                protocolIntent.putExtra("title", "星河财富客户协议书");
                startActivity(protocolIntent);
                break;
            case R.id.btn_register:
                // Checks run in order: phone number, SMS code, password present, password length,
                // captcha, agreement box. The first failure shows a toast and returns.
                if (!DeviceUtils.isValidPhone(phone)) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(authCode)) {
                    showToast("短信验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入登录密码");
                    return;
                }
                // The length is measured after trimming, so "12345" or "  1234  " is rejected.
                if (password.length() < 6) {
                    showToast("登录密码不能少于6位");
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    showToast("请输入图形验证码");
                    return;
                }
                if (!agreeBox.isChecked()) {
                    showToast("请阅读并同意" + protocolText.getText().toString());
                    return;
                }
                register(password, captcha, authCode);
                break;
            case R.id.tv_login:// 登录
                startActivity(new Intent(this, LoginByPwdActivity.class));
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

}
