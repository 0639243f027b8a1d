/*
 * Shows the More page. It fills in the app version once when the view is first built, and its
 * three entries open the VIP service list, the contact screen or the message screen. The view is
 * inflated once and detached from any earlier parent before it is returned; initData runs on every
 * resume but does nothing.
 */
package com.caldetec.mobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.mobile.BaseFragment;
import com.caldetec.mobile.R;
import com.caldetec.mobile.ui.activity.ContactWeActivity;
import com.caldetec.mobile.ui.activity.MyMessageActivity;
import com.caldetec.mobile.ui.activity.VipServiceListActivity;
import com.caldetec.mobile.util.DeviceUtils;

/**
 * 更多界面
 */

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView titleText;
    /**
     * 关于我们的跳转
     */
    private LinearLayout aboutLayout;
    /**
     * 联系我们的跳转
     */
    private LinearLayout contactLayout;
    /**
     * 我的消息的跳转
     */
    private LinearLayout messageLayout;

    private TextView versionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because inflation happens only on the first call, the version text is read once per
        // fragment instance, not on every display.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_more, null);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);

        versionText = rootView.findViewById(R.id.tv_version);
        versionText.setText("版本号：v" + DeviceUtils.getAppVersionName(getActivity()));

        aboutLayout = rootView.findViewById(R.id.layout_about_elon);
        contactLayout = rootView.findViewById(R.id.layout_contact_we);
        messageLayout = rootView.findViewById(R.id.layout_my_message);

        // All three entries share this fragment as their listener and are told apart by view id in
        // onClick.
        aboutLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The entry with the about_elon id leads to VipServiceListActivity.
            case R.id.layout_about_elon:
                //VIP服务
                startActivity(new Intent(getActivity(), VipServiceListActivity.class));
                break;
            case R.id.layout_contact_we:
                startActivity(new Intent(getActivity(), ContactWeActivity.class));
                break;
            // The message entry opens without any login check here.
            case R.id.layout_my_message:
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
        }
    }
}
