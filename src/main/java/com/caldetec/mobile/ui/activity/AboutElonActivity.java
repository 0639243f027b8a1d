/*
 * About screen: it sets the layout, takes the title bar and list, then shows a loading dialog and
 * requests the about content from ApiClient, whose callback receives this activity.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.AboutAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.google.gson.internal.StringMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们：请求关于接口，AboutElonCallback 把三段介绍填进列表。
 */
public class AboutElonActivity extends BaseActivity {

    /**
     * These fields have package access, so callbacks in this package such as AboutElonCallback can
     * reach the list data, adapter and view.
     */
    List<StringMap<String>> items = new ArrayList<>();
    AboutAdapter adapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_elon);
        // initViews must run before initListeners, so the list view is found before the request
        // that fills it is sent.
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        initTitleBar("关于我们");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_about);
    }

    @Override
    protected void initListeners() {
        // The dialog is shown before the request is sent, so it covers the whole wait for the
        // response.
        showLoadingDialog("加载中...");
        ApiClient.fetchAbout(new AboutElonCallback(this));
    }
}
