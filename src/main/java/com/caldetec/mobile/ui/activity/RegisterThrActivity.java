/*
 * Runs the third registration step: it shows the name and a masked ID number received from the
 * previous step and lets the user choose account type "1", "2" or "3". selectType highlights the
 * chosen button, resets the other two, and fills in the deposit, lot-size and product texts for
 * that type. Submitting sends the name, the unmasked ID and selectedType to ApiClient.openAccount,
 * with RegisterSuccessCallback handling the reply.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.DeviceUtils;
import com.caldetec.mobile.util.FormatUtils;

public class RegisterThrActivity extends BaseActivity implements View.OnClickListener {
    TextView nameText;
    private TextView idCardText;
    private TextView moneyText, minText, maxText, introText;
    private TextView miniButton, vipButton, bjButton, mtfourButton;

    private String name;
    private String idCard;
    /**
     * Defaults to "1" even before any tap; selectType is not called at start, so the buttons keep
     * their layout styling until the user picks a type.
     */
    private String selectedType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_thr);
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        initTitleBar("注册");
        nameText = (TextView) findViewById(R.id.tv_name);
        idCardText = (TextView) findViewById(R.id.tv_idcard);
        moneyText = (TextView) findViewById(R.id.tv_money);
        minText = (TextView) findViewById(R.id.tv_min);
        maxText = (TextView) findViewById(R.id.tv_max);
        introText = (TextView) findViewById(R.id.tv_intro);
        miniButton = (TextView) findViewById(R.id.btn_mini);
        vipButton = (TextView) findViewById(R.id.btn_vip);
        bjButton = (TextView) findViewById(R.id.btn_bj);
        // This view is cast to Button but stored in a TextView field, and only its click listener
        // is used.
        mtfourButton = (Button) findViewById(R.id.btn_mtfour);

        miniButton.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        bjButton.setOnClickListener(this);
        mtfourButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        name = getIntent().getStringExtra("name");
        idCard = getIntent().getStringExtra("idCard");
        nameText.setText(name);
        // The mask is for display only; the unmasked idCard field is what gets submitted.
        idCardText.setText(FormatUtils.maskMiddleOfMobile(idCard));
    }

    /**
     * 选择账户类型
     */
    private void selectType(String type) {
        // The value is stored before the branches run, so a type other than "1", "2" or "3" would
        // change selectedType and leave every view unchanged; the shown clicks only pass those
        // three values.
        this.selectedType = type;
        if ("1".equals(type)) {
            miniButton.setTextColor(getResources().getColor(R.color.white));
            miniButton.setBackgroundResource(R.mipmap.frame_selected);
            // The selected button gets white text, the selected frame and 2 dp of bottom padding
            // converted to pixels; the other two get blue text, the plain frame and zero padding.
            miniButton.setPadding(0, 0, 0, DeviceUtils.dp2px(this, 2.0F));
            vipButton.setTextColor(getResources().getColor(R.color.blue));
            vipButton.setBackgroundResource(R.mipmap.frame);
            vipButton.setPadding(0, 0, 0, 0);
            bjButton.setTextColor(getResources().getColor(R.color.blue));
            bjButton.setBackgroundResource(R.mipmap.frame);
            bjButton.setPadding(0, 0, 0, 0);
            // The four texts are the minimum deposit, the minimum and maximum lot size, and the
            // tradable products for this type.
            moneyText.setText("≥50美元");
            minText.setText("0.01手");
            maxText.setText("10手");
            introText.setText("部分外汇、股指、贵金属、原油、美股");
        } else if ("2".equals(type)) {
            miniButton.setTextColor(getResources().getColor(R.color.blue));
            miniButton.setBackgroundResource(R.mipmap.frame);
            miniButton.setPadding(0, 0, 0, 0);
            vipButton.setTextColor(getResources().getColor(R.color.white));
            vipButton.setBackgroundResource(R.mipmap.frame_selected);
            vipButton.setPadding(0, 0, 0, DeviceUtils.dp2px(this, 2.0F));
            bjButton.setTextColor(getResources().getColor(R.color.blue));
            bjButton.setBackgroundResource(R.mipmap.frame);
            bjButton.setPadding(0, 0, 0, 0);
            moneyText.setText("≥2000美元");
            minText.setText("0.01手");
            maxText.setText("100手");
            introText.setText("所有产品");
        } else if ("3".equals(type)) {
            miniButton.setTextColor(getResources().getColor(R.color.blue));
            miniButton.setBackgroundResource(R.mipmap.frame);
            miniButton.setPadding(0, 0, 0, 0);
            vipButton.setTextColor(getResources().getColor(R.color.blue));
            vipButton.setBackgroundResource(R.mipmap.frame);
            vipButton.setPadding(0, 0, 0, 0);
            bjButton.setTextColor(getResources().getColor(R.color.white));
            bjButton.setBackgroundResource(R.mipmap.frame_selected);
            bjButton.setPadding(0, 0, 0, DeviceUtils.dp2px(this, 2.0F));
            moneyText.setText("≥20000美元");
            minText.setText("0.01手");
            maxText.setText("200手");
            introText.setText("所有产品");
        }
    }

    /**
     * 注册
     *
     * @param name 姓名
     * @param id   身份证号
     * @param type 账户类型
     */
    private void submitRegister(String name, String id, String type) {
        showLoadingDialog("提交中...");
        ApiClient.openAccount(name, id, type, new RegisterSuccessCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mini:
                selectType("1");
                break;
            case R.id.btn_vip:
                selectType("2");
                break;
            case R.id.btn_bj:
                selectType("3");
                break;
            case R.id.btn_mtfour:
                // name and idCard come straight from the intent extras and are null if the
                // previous step did not send them.
                submitRegister(name, idCard, selectedType);
                break;
            default:
                break;
        }
    }

}
