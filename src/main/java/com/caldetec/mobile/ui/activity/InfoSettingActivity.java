/*
 * Shows the signed-in user's personal settings: a welcome line, the state of name, bank and email
 * verification, and entries that open the screen for each verification or for changing the
 * password. User info is requested again in every onResume, so the screen reloads whenever the
 * user returns from one of those screens. The status fields and stored details decide what each
 * opened screen receives. A static instance points to the live activity while it exists.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;

public class InfoSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still refers to this activity, so
	 * destroying an older instance doesn't wipe a newer one.
	 */
	public static InfoSettingActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_info_setting);
		initViews();
		// The loading dialog is shown once at creation, while the user info request is sent from
		// onResume.
		showLoadingDialog("加载中...");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initListeners();
	}

	private TextView welcomeText;
	private ImageView headImage;
	private LinearLayout nameAuthLayout, bankAuthLayout, emailAuthLayout, editPwdLayout;
	TextView nameAuthState, bankAuthState, emailAuthState;

	/**
	 * Statuses start as "0"; only the value "1" makes onClick pass the stored details on to the
	 * next screen.
	 */
	String nameStatus = "0", bankStatus = "0", emailStatus = "0";

	String realName, idCard, bankName, bankNumber, email;

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("个人信息设置");
		findViewById(R.id.img_back).setOnClickListener(this);
		welcomeText = (TextView) findViewById(R.id.tv_welcome);
		nameAuthState = (TextView) findViewById(R.id.tv_name_auth_state);
		bankAuthState = (TextView) findViewById(R.id.tv_bank_auth_state);
		emailAuthState = (TextView) findViewById(R.id.tv_email_auth_state);
		headImage = (ImageView) findViewById(R.id.img_head);
		nameAuthLayout = (LinearLayout) findViewById(R.id.layout_name_auth);
		bankAuthLayout = (LinearLayout) findViewById(R.id.layout_bank_auth);
		emailAuthLayout = (LinearLayout) findViewById(R.id.layout_email_auth);
		editPwdLayout = (LinearLayout) findViewById(R.id.layout_edit_pwd);
		nameAuthLayout.setOnClickListener(this);
		bankAuthLayout.setOnClickListener(this);
		emailAuthLayout.setOnClickListener(this);
		editPwdLayout.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		// Falls back to a fixed name when ApiClient has no user name, so the welcome line never
		// ends in an empty name.
		welcomeText.setText(getResources().getString(R.string.welcome_login) + (TextUtils.isEmpty(ApiClient.getUserName()) ? "用户" : ApiClient.getUserName()));
		ApiClient.getUserInfo(new InfoSettingCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_name_auth:
				Intent authIntent = new Intent(this, NameAuthActivity.class);
				if ("1".equals(nameStatus)) {
					authIntent.putExtra("name", realName);
					authIntent.putExtra("idcard", idCard);
				}
				startActivity(authIntent);
				break;
			case R.id.layout_bank_auth:
				// The bank screen gets bankStatus, bank number and bank name only when the status
				// is "1"; otherwise it opens with no extras.
				Intent intent = new Intent(this, BankAuthActivity.class);
				if ("1".equals(bankStatus)) {
					intent.putExtra("bankStatus", bankStatus);
					intent.putExtra("bankNumber", bankNumber);
					intent.putExtra("bankName", bankName);
				}
				startActivity(intent);
				break;
			case R.id.layout_email_auth:
				Intent emailIntent = new Intent(this, EmailAuthActivity.class);
				if ("1".equals(emailStatus)) {
					emailIntent.putExtra("email", email);
				}
				startActivity(emailIntent);
				break;
			case R.id.layout_edit_pwd://修改密码
				Intent passIntent = new Intent(this, EditPwdActivity.class);
				startActivity(passIntent);
				break;
			case R.id.img_back:
				finish();
				break;
		}

	}
}
