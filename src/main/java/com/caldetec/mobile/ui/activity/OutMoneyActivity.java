/*
 * Runs the withdrawal screen: on start it requests account info through OutMoneyInfoCallback, the
 * refresh button reloads only the balance, and submit sends the trimmed amount to
 * ApiClient.outMoney. A text watcher limits input in amountEdit to two decimal places, using
 * isInvalidAmount and the hasDecimal flag. Every network call first shows a loading dialog, and
 * each reply is handled by its own callback class.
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

public class OutMoneyActivity extends BaseActivity implements View.OnClickListener {
    TextView nameText, tradeNumberText, balanceText, myAccountText;
    EditText amountEdit;
    private Button refreshButton;
    private Button outMoneyButton;
    HintPopup tipDialog;
    String lastInput;
    /**
     * Amount watcher state. When isInvalidAmount flags a trailing dot, it clears hasDecimal.
     */
    boolean hasDecimal;
    int lengthBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_money);
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        initTitleBar("账户取款");
        tipDialog = new HintPopup(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        tradeNumberText = (TextView) findViewById(R.id.tv_trade_number);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        myAccountText = (TextView) findViewById(R.id.tv_my);
        amountEdit = (EditText) findViewById(R.id.et_out_money);//输入取款的金额
        refreshButton = (Button) findViewById(R.id.btn_refresh_blance);
        outMoneyButton = (Button) findViewById(R.id.btn_out_money);
        refreshButton.setOnClickListener(this);
        outMoneyButton.setOnClickListener(this);

        // 限制EditText输入两位小数
        amountEdit.addTextChangedListener(new OutMoneyTextWatcher(this));
    }

    /**
     * 输入的金额不合规（小数超过两位等）时返回 true
     */
    final boolean isInvalidAmount(String number) {
        boolean invalid = false;
        // An empty string counts as valid. Otherwise the amount is invalid when it has more than
        // two digits after a dot that is not the first character: "12.345" has its dot at 2, and
        // 2+3=5 < 6, so it is invalid, while "12.34" gives 5 < 5, which is false, so it is valid.
        if (!TextUtils.isEmpty(number)) {
            // When hasDecimal is set and the text ends in '.', for example "3.", the text is
            // flagged invalid and hasDecimal is reset.
            if (hasDecimal && ".".equals(number.toString().substring(number.toString().length() - 1, number.toString().length()))) {
                hasDecimal = false;
                invalid = true;
            } else {
                int dotIndex = number.indexOf(".");
                // A dot at index 0 (".123") or no dot at all (index -1) never counts as invalid
                // here, because of the dotIndex > 0 test.
                if (dotIndex + 3 < number.length() && dotIndex > 0) {
                    invalid = true;
                } else {
                    invalid = false;
                }
            }
        } else {
            invalid = false;
        }
        return invalid;
    }

    @Override
    protected void initListeners() {
        showLoadingDialog("加载中...");
        ApiClient.getOutMoneyInfo(new OutMoneyInfoCallback(this));
    }

    /**
     * 加载
     */
    private void loadBalance() {
        showLoadingDialog("加载中...");
        ApiClient.getBalance(new OutMoneyBalanceCallback(this));
    }

    /**
     * 取款请求
     */
    private void withdraw(String money) {
        // The only check here is emptiness: an empty amount shows a hint anchored to the input and
        // sends no request. Otherwise the amount is sent as a string.
        if (TextUtils.isEmpty(money)) {
            tipDialog.showHint(amountEdit, "请输入您的取款金额");
        } else {
            showLoadingDialog("处理中...");
            ApiClient.outMoney(money, new OutMoneyCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh_blance://刷新
                loadBalance();
                break;
            case R.id.btn_out_money://提交
                String mMoney = amountEdit.getText().toString().trim();
                withdraw(mMoney);
                break;
            default:
                break;
        }
    }
}
