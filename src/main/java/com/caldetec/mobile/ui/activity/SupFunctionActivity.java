/*
 * Settings screen with three toggle switches and a cache-size row. onCreate shows a loading
 * dialog, then initViews attaches a listener object to each switch and a click handler to the
 * clean-cache row. Each onResume reads the switch states from the NetworkSettings singleton and
 * the cache size from CacheUtil, then closes the dialog. Tapping the cache row opens a
 * confirmation dialog whose buttons are handled by ClearCacheDialogListener and
 * CancelDialogListener.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.util.CacheUtil;
import com.caldetec.mobile.util.NetworkSettings;
import com.caldetec.mobile.widget.SwitchButton;

/**
 * 辅助功能
 */
public class SupFunctionActivity extends BaseActivity implements View.OnClickListener {

    private SwitchButton gprsPicSwitch, gprsLiveSwitch, msgHintSwitch;
    TextView cacheSizeView;

    private LinearLayout cleanCacheLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sup_function);
        // Shown before the views exist; it is closed only by initListeners during onResume.
        showLoadingDialog("加载中...");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        initListeners();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("辅助功能");
        findViewById(R.id.img_back).setOnClickListener(this);

        gprsPicSwitch = (SwitchButton) findViewById(R.id.switch_gprs_pic);
        gprsLiveSwitch = (SwitchButton) findViewById(R.id.switch_gprs_live);
        msgHintSwitch = (SwitchButton) findViewById(R.id.switch_msg_hint);
        cleanCacheLayout = (LinearLayout) findViewById(R.id.layout_clean_cace);
        cacheSizeView = (TextView) findViewById(R.id.tv_cace);

        cleanCacheLayout.setOnClickListener(this);

        // Listeners are attached here, before initListeners sets each switch's checked state.
        gprsPicSwitch.setOnCheckedChangeListener(new GprsPicSwitchListener(this));

        gprsLiveSwitch.setOnCheckedChangeListener(new GprsLiveSwitchListener(this));

        msgHintSwitch.setOnCheckedChangeListener(new MessageHintSwitchListener(this));

    }

    @Override
    protected void initListeners() {
        try {
            // Re-read on every resume, so changes made elsewhere appear when the user returns to
            // this screen.
            gprsPicSwitch.setChecked(NetworkSettings.getInstance().isGprsPhotoEnabled());
            gprsLiveSwitch.setChecked(NetworkSettings.getInstance().isGprsLiveEnabled());
            msgHintSwitch.setChecked(NetworkSettings.getInstance().isMessageHintEnabled());
            cacheSizeView.setText(CacheUtil.getCacheSize(this));
            // Reached only if every read above succeeds; if any of them throws, the trace is
            // printed and the loading dialog stays open.
            dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_clean_cace:
                // Clearing happens only through the positive button's listener.
                new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您确定要清空所有缓存数据？")
                        .setPositiveButton("确定", new ClearCacheDialogListener(this))
                        .setNegativeButton("取消", new CancelDialogListener(this))
                        .show();
                break;

        }
    }
}
