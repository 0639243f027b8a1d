/*
 * User center screen showing the welcome name, account rows and an order list. onCreate publishes
 * the static instance, binds the views and shows a loading dialog. initViews wraps OrderAdapter in
 * an LRecyclerViewAdapter so RecyclerViewUtils can attach a footer view, and turns pull-refresh
 * off. Each onResume resets the welcome text and requests user center data through a
 * UserCenterCallback holding this activity, so the data reloads whenever the screen returns to the
 * front. The info and VIP rows open other activities; the money row does nothing.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.OrderAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.RegionInfo;
import com.caldetec.mobile.ui.view.DividerItemDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心及订单页面
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this activity.
     */
    public static UserCenterActivity instance;

    private TextView welcomeText;
    private ImageView headImage;
    TextView moneyText, vipText;
    ImageView vipIcon;

    private RelativeLayout vipLayout, infoLayout, moneyLayout;
    private LRecyclerView orderList;
    OrderAdapter orderAdapter;
    /**
     * The wrapper, not orderAdapter, is what the list shows; the footer is added through it.
     */
    private LRecyclerViewAdapter wrapperAdapter = null;
    List<RegionInfo> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_user_center);
        initViews();
        showLoadingDialog("加载中...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer screen's reference when an older instance is destroyed later.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initListeners();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("用户中心");
        findViewById(R.id.img_back).setOnClickListener(this);

        headImage = (ImageView) findViewById(R.id.img_head);
        vipIcon = (ImageView) findViewById(R.id.img_vip_ico);
        welcomeText = (TextView) findViewById(R.id.tv_welcome);

        vipText = (TextView) findViewById(R.id.tv_vip_text);
        moneyText = (TextView) findViewById(R.id.tv_money);

        vipLayout = (RelativeLayout) findViewById(R.id.layout_vip);
        infoLayout = (RelativeLayout) findViewById(R.id.layout_info);
        moneyLayout = (RelativeLayout) findViewById(R.id.layout_money);

        vipLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);

        orderList = (LRecyclerView) findViewById(R.id.recyclerView_order);


        orderAdapter = new OrderAdapter(this);
        wrapperAdapter = new LRecyclerViewAdapter(orderAdapter);
        orderList.setAdapter(wrapperAdapter);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        // Pull-refresh is off; the list is refreshed only by the request made in each onResume.
        orderList.setPullRefreshEnabled(false);

        // Inflated with no parent and attached as the list footer on the next line.
        View footView = LayoutInflater.from(this).inflate(R.layout.view_zero, null);
        RecyclerViewUtils.setFooterView(orderList, footView);

        orderList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void initListeners() {
        // With an empty user name the text becomes the welcome string followed by "用户".
        welcomeText.setText(getResources().getString(R.string.welcome_login) + (TextUtils.isEmpty(ApiClient.getUserName()) ? "用户" : ApiClient.getUserName()));
        // Requested on every resume, so returning from the info or VIP screen reloads the data.
        ApiClient.getUserCenterInfo(new UserCenterCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_info:
                startActivity(new Intent(this, InfoSettingActivity.class));
                break;
            case R.id.layout_vip:
                startActivity(new Intent(this, AccountUpActivity.class));
                break;
            // This row has no action.
            case R.id.layout_money:

                break;
        }
    }
}
