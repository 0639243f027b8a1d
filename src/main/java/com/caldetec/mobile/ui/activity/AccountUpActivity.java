/*
 * Shows the account-upgrade screen. It has a hint rendered from an HTML string resource, two
 * buttons that each submit an upgrade application, and a list of past application records. The
 * list's views and adapter are built once in onCreate. The records are requested again on every
 * onResume through AccountUpCallback, which receives this activity. Each apply button goes through
 * onClick to applyFor with its own type code, and applyFor shows a loading dialog before the
 * request goes out.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.ApplyRecordAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ProductInfo;
import com.caldetec.mobile.ui.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AccountUpActivity extends BaseActivity implements View.OnClickListener {

    private TextView hintView;
    private Button vipButton;
    private Button whiteButton;

    List<ProductInfo> applyItems = new ArrayList<>();
    /**
     * Type codes passed to submitApply: 2 for the VIP button and 3 for the white button.
     */
    private final int vipType = 2;
    private final int whiteType = 3;

    private RecyclerView applyList;
    ApplyRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_up);
        initViews();
    }

    @Override public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means the record list is requested again each time
        // the screen returns to the foreground, for example after another activity on top of it
        // finishes.
        initListeners();
    }

    @Override protected void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("账户升级");
        findViewById(R.id.img_back).setOnClickListener(this);

        hintView = (TextView) findViewById(R.id.tv_hint);
        String content = getResources().getString(R.string.account_up_hint);
        hintView.setText(Html.fromHtml(content));
        vipButton = (Button) findViewById(R.id.btn_apply_vip);
        whiteButton = (Button) findViewById(R.id.btn_apply_white);
        vipButton.setOnClickListener(this);
        whiteButton.setOnClickListener(this);

        applyList = (RecyclerView) findViewById(R.id.recyclerView_apply);
        applyList.setLayoutManager(new LinearLayoutManager(this));
        applyList.addItemDecoration(new DividerItemDecoration(this, 11));
        adapter = new ApplyRecordAdapter(this);
        applyList.setAdapter(adapter);
    }

    @Override protected void initListeners() {
        ApiClient.fetchApplyRecords(new AccountUpCallback(this));
    }

    private void applyFor(int type) {
        // The loading dialog is shown before the request is sent, and the callback is given this
        // activity to handle the response.
        showLoadingDialog("申请中...");
        ApiClient.submitApply(type, new AccountUpApplyCallback(this));
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply_vip:
                applyFor(vipType);
                break;
            case R.id.btn_apply_white:
                applyFor(whiteType);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }
}
