/*
 * Shows the result of a successful registration: the trading account and login password received
 * as the "account" and "password" extras. "Go login" opens the password login screen only when
 * ApiClient reports no logged-in user, then closes this screen in either case, and the back arrow
 * just closes it.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;

/**
 * 注册成功
 */

public class RegisterOkActivity extends BaseActivity implements View.OnClickListener {
    private TextView tradeAccountText;
    private TextView loginPwdText;
    private Button loginButton;

    private String account;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_ok);
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        findViewById(R.id.img_back).setOnClickListener(this);
        tradeAccountText = (TextView) findViewById(R.id.tv_trade_account);
        loginPwdText = (TextView) findViewById(R.id.tv_login_pwd);
        loginButton = (Button) findViewById(R.id.btn_go_login);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Both extras are read without a presence check, so a missing one leaves its field null
        // and its TextView empty.
        account = getIntent().getStringExtra("account");
        password = getIntent().getStringExtra("password");
        tradeAccountText.setText(account);
        loginPwdText.setText(password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_login:
                // If a user is already logged in, no new screen starts and finish alone returns to
                // whatever screen is beneath.
                if (!ApiClient.isLoggedIn()) {
                    startActivity(new Intent(this, LoginByPwdActivity.class));
                }
                finish();
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
