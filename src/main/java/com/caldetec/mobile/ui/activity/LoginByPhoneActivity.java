/*
 * Drives a phone-number login that needs three inputs: the phone, an image captcha fetched from
 * the server, and an SMS code requested once the first two are valid. onCreate sets the static
 * instance, wires the views, then calls initListeners. initListeners fills in the phone from the
 * launching intent and starts the first captcha load behind a loading dialog. One onClick reads
 * and trims all three fields on every tap, then dispatches by view id to validation, captcha
 * reload, SMS request, login or navigation. Server replies go to separate subscriber and callback
 * objects that are given this activity.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.DeviceUtils;
import com.caldetec.mobile.util.FormatUtils;
import com.caldetec.mobile.widget.TimeButton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginByPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText imgCodeEditText;
    private EditText phoneCodeEditText;
    ImageView imgCode;

    private TextView registerText;
    private TextView loginPwdText;

    TimeButton sendCodeButton;
    private Button loginButton;

    /**
     * Set in onCreate so other classes can reach the current screen, and cleared when that screen
     * is destroyed.
     */
    public static LoginByPhoneActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so the static reference points to this screen even
        // while its views are being built.
        instance = this;
        setContentView(R.layout.activity_login_phone);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares before clearing, so if a newer LoginByPhoneActivity has already assigned
        // itself, a late onDestroy of the old one does not wipe that reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void initViews() {
        // Every clickable view routes into onClick below, which tells them apart by id.
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("手机登录");
        phoneEditText = (EditText) findViewById(R.id.et_login_phone);
        imgCodeEditText = (EditText) findViewById(R.id.et_img_code);
        phoneCodeEditText = (EditText) findViewById(R.id.et_phone_code);
        imgCode = (ImageView) findViewById(R.id.img_code);

        registerText = (TextView) findViewById(R.id.tv_register);
        loginPwdText = (TextView) findViewById(R.id.tv_login_pwd);

        sendCodeButton = (TimeButton) findViewById(R.id.btn_send_code);

        loginButton = (Button) findViewById(R.id.btn_login);

        registerText.setOnClickListener(this);
        loginPwdText.setOnClickListener(this);
        imgCode.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // LoginByPwdActivity passes a typed phone under the "phone" key when switching here; focus
        // then moves to the captcha field because the phone is already filled.
        if (getIntent().hasExtra("phone")) {
            phoneEditText.setText(getIntent().getStringExtra("phone"));
            imgCodeEditText.requestFocus();
        }

        // The dialog is shown here and nothing in this class dismisses it.
        showLoadingDialog("加载中...");
        loadImageCode();
    }

    /**
     * 获取图形验证码
     *
     */
    final void loadImageCode() {
        // The request is subscribed on a new thread and observed on the main thread, so
        // LoginCaptchaSubscriber receives the result where views may be touched; each tap on the
        // captcha image calls this again for a fresh picture.
        ApiClient.getImageCode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new LoginCaptchaSubscriber(this));
    }

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     * @param imgCode 图像验证码
     */
    private void sendSmsCode(String phone, String imgCode) {
        // The countdown starts before the request is made, not when it succeeds.
        sendCodeButton.startCountdown();
        ApiClient.sendSmsCode(phone, imgCode, new LoginSmsCallback(this));
    }

    /**
     * 手机登录
     *
     * @param phone 手机号
     * @param imgCode 图像验证码
     * @param smsCode 短信验证码
     */
    private void login(String phone, String imgCode, String smsCode) {
        showLoadingDialog("登录中...");
        // The phone is also handed to the callback, so the result handler has the number that was
        // used.
        ApiClient.loginByPhone(phone, imgCode, smsCode, new LoginByPhoneCallback(this, phone));
    }

    @Override
    public void onClick(View v) {
        // All three fields are read for every click, even for clicks such as back that use none of
        // them.
        String phone = phoneEditText.getText().toString().trim();
        String imgCode = imgCodeEditText.getText().toString().trim();
        String phoneCode = phoneCodeEditText.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btn_send_code:
                // Checks run in order and break at the first failure, so one tap shows at most one
                // toast; a valid phone with an empty captcha shows only the captcha prompt, and no
                // SMS is requested.
                if (!DeviceUtils.isValidPhone(phone)) {
                    showToast("请输入正确的手机号码");
                    break;
                }
                if (FormatUtils.isEmptyValue(imgCode)) {
                    showToast("请输入图形验证码");
                    break;
                }
                sendSmsCode(phone, imgCode);
                break;
            case R.id.tv_login_pwd:
                // Carries a non-empty typed phone over to the password screen, then finishes this
                // one so the two login screens replace each other instead of stacking.
                Intent intent = new Intent(LoginByPhoneActivity.this, LoginByPwdActivity.class);
                if (!TextUtils.isEmpty(phone)) {
                    intent.putExtra("phone", phone);
                }
                startActivity(intent);
                // close self
                finish();
                break;
            case R.id.img_code:
                loadImageCode();
                break;
            case R.id.btn_login:
                // Login repeats the phone and captcha checks, then also requires the SMS code.
                if (!DeviceUtils.isValidPhone(phone)) {
                    showToast("请输入正确的手机号码");
                    break;
                }
                if (FormatUtils.isEmptyValue(imgCode)) {
                    showToast("请输入图形验证码");
                    break;
                }
                if (FormatUtils.isEmptyValue(phoneCode)) {
                    showToast("请输入短信验证码");
                    break;
                }
                login(phone, imgCode, phoneCode);
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginByPhoneActivity.this, RegisterOneActivity.class));
                break;
            case R.id.img_back:
                finish();
                break;
        }

    }
}
