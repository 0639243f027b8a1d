/*
 * Shows the "more" screen: the app version, rows that open the function, about and contact
 * screens, and a logout row. Each time the screen resumes, onResume shows or hides the logout row
 * and its divider from the current login state. Tapping logout opens a confirmation dialog whose
 * buttons are handled by separate listener classes that are given this activity.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.DeviceUtils;

public class MoreAcitivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    private LinearLayout supFunctionLayout;
    private LinearLayout aboutLayout;
    private LinearLayout contactLayout;

    private LinearLayout logoutLayout;
    private View logoutDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        ((TextView)findViewById(R.id.tv_title)).setText("更多");
        findViewById(R.id.img_back).setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version);
        // Shown as "v" followed by the app's version name.
        versionText.setText("版本号："+ "v" + DeviceUtils.getAppVersionName(this));
        supFunctionLayout = (LinearLayout) findViewById(R.id.layout_sup_function);
        aboutLayout = (LinearLayout) findViewById(R.id.layout_about_elon);
        contactLayout = (LinearLayout) findViewById(R.id.layout_contact_we);
        // logoutLayout and logoutDivider are always shown or hidden together in onResume.
        logoutLayout = (LinearLayout) findViewById(R.id.layout_loginout);
        logoutDivider = findViewById(R.id.view_cut_logout);

        supFunctionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked in onResume rather than onCreate, so coming back after logging in or out
        // elsewhere updates the row without recreating the screen.
        if (ApiClient.isLoggedIn()) {
            // login state
            logoutDivider.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            // not login state
            logoutDivider.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_sup_function:
                startActivity(new Intent(MoreAcitivity.this, SupFunctionActivity.class));
                break;
            case R.id.layout_about_elon:
                startActivity(new Intent(MoreAcitivity.this, AboutElonActivity.class));
                break;
            case R.id.layout_contact_we:
                startActivity(new Intent(MoreAcitivity.this, ContactWeActivity.class));
                break;
            case R.id.layout_loginout:
                // Only builds the dialog; the positive button goes to MoreLogoutConfirmListener
                // and cancel to MoreDialogCancelListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(MoreAcitivity.this);
                builder.setTitle("温馨提示").setMessage("您确定要退出登录？")
                        .setPositiveButton("确定", new MoreLogoutConfirmListener(MoreAcitivity.this)).setNegativeButton("取消", new MoreDialogCancelListener(MoreAcitivity.this))
                        .show();
                break;
        }
    }

}
