/*
 * Lets a user enter a top-up amount for the account and submit it. Account info is requested once
 * at start, the refresh button fetches the balance again, and a text watcher on the amount field
 * works with checkValue and the pendingDot, previousLength and amountText fields. submitRecharge
 * checks the amount before sending it, with accountLevel as the type.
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
import com.caldetec.mobile.ui.view.HintPopup;
import com.google.gson.internal.StringMap;

public class InputMoneyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_money);
		initViews();
		initListeners();
	}

	TextView nameText, tradeNumberText, classText, balanceText, myText;
	EditText amountInput;
	private Button refreshButton, submitButton;

	@Override
	protected void initViews() {
		initTitleBar("账户注资");
		tipPopup = new HintPopup(this);
		nameText = (TextView) findViewById(R.id.tv_name);
		tradeNumberText = (TextView) findViewById(R.id.tv_trade_number);
		classText = (TextView) findViewById(R.id.tv_class);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		myText = (TextView) findViewById(R.id.tv_my);
		amountInput = (EditText) findViewById(R.id.et_input_money);
		refreshButton = (Button) findViewById(R.id.btn_refresh_blance);
		submitButton = (Button) findViewById(R.id.btn_input_money);
		refreshButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		amountInput.addTextChangedListener(new InputMoneyTextWatcher(this));
	}

	boolean pendingDot;

	/**
	 * Returns true when the text should raise a hint. With pendingDot set and the text ending in
	 * ".", the flag is cleared and true returned. Otherwise true means a dot after the first
	 * character followed by more than two characters: "12.345" has the dot at 2 and 2 + 3 < 6, so
	 * true; "12.34" gives 5 < 5, false; ".123" has the dot at 0, false. Empty text is false.
	 */
	final boolean checkValue(String s) {
		boolean tip = false;
		if (!TextUtils.isEmpty(s)) {
			if (pendingDot && ".".equals(s.substring(s.toString().length() - 1, s.toString().length()))) {
				pendingDot = false;
				tip = true;
			} else {
				int dotEnd = s.indexOf(".");
				if (dotEnd + 3 < s.length() && dotEnd > 0) {
					tip = true;
				}
			}
		}
		return tip;
	}

	@Override
	protected void initListeners() {
		// Requested once at creation; afterwards the balance changes only through the refresh
		// button.
		ApiClient.getAccountInfo(new InputMoneyBalanceCallback(this));
	}

	int previousLength;

	private void refreshBalance() {
		showLoadingDialog("加载中...");
		ApiClient.getBalance(new InputMoneyCallback(this));
	}

	/**
	 * Passed as the recharge type; stays empty until assigned.
	 */
	String accountLevel = "";

	private void submitRecharge(String amount, String type) {
		// Checks run in order: no user name, empty amount, then an amount below 325; e.g. "324.99"
		// is rejected and "325" is sent.
		if (TextUtils.isEmpty(ApiClient.getUserName())) {
			showToast("请先进行实名认证");
		} else if (TextUtils.isEmpty(amount)) {
			tipPopup.showHint(amountInput, "请输入您的注资金额");
		} else if (Double.valueOf(amount) < 325) {
			tipPopup.showHint(amountInput, "最低注资325元人民币");
		} else {
			showLoadingDialog("处理中...");
			ApiClient.recharge(amount, type, new InputMoneyLinkCallback(this));
		}
	}

	HintPopup tipPopup;
	StringMap<String> levelNames = new StringMap<String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_refresh_blance:
				refreshBalance();
				break;
			case R.id.btn_input_money:
				// The amount is trimmed before validation, so surrounding spaces don't count as
				// input.
				submitRecharge(amountInput.getText().toString().trim(), accountLevel);
				break;
		}
	}

	String amountText;

}
