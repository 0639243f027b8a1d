/*
 * Lists the user's messages in a pull-to-refresh LRecyclerView wrapped around a MessageAdapter,
 * and hands scroll and item-click handling to listener classes that are given this activity.
 * initListeners loads the read messages from the local database and requests the page given by
 * pageNumber and pageSize, with the reply going to MyMessageCallback. The package-private fields
 * hold the paging counters and lists that those helper classes can reach.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.db.DatabaseManager;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.LinkItem;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
    LRecyclerView recyclerView;
    com.caldetec.mobile.adapter.MessageAdapter adapter;
    LRecyclerViewAdapter lRecyclerAdapter = null;

    int serverTotal;
    int pagedCount;
    boolean needReload;

    List<LinkItem> messages = new ArrayList<LinkItem>();
    List<String> dbMessages = new ArrayList<String>();
    DatabaseManager messageDao;

    int pageSize = 10;
    int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);

        // Created before initViews, so the database helper exists before any listener is attached.
        messageDao = new DatabaseManager(this);
        initViews();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("我的消息");
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView_message);
        adapter = new com.caldetec.mobile.adapter.MessageAdapter(this);
        // The recycler gets the LRecyclerViewAdapter wrapper, while item clicks are set on the
        // inner MessageAdapter.
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);

        recyclerView.setLScrollListener(new MyMessageScrollListener(this));

        // Starts in the refreshing state, so the indicator shows while the first page loads.
        recyclerView.setRefreshing(true);

        adapter.setOnItemClickListener(new MyMessageItemClickListener(this));
    }

    @Override
    protected void initListeners() {
        // 来自数据库的消息列表
        dbMessages = messageDao.getReadMessages();
        ApiClient.log("ysl", "来自数据库的消息列表数据："+dbMessages.toString());

        // 获取消息列表
        ApiClient.fetchMessages(pageNumber, pageSize, new MyMessageCallback(this));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

}
