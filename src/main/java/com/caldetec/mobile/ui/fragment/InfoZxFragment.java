/*
 * Shows a paged news list in a pull-to-refresh recycler view. The view is built once and reused.
 * ZxRefreshListener receives the refresh and reach-bottom events, ZxItemClickListener handles taps
 * on rows, and each request made by initData asks for page pageNum of pageSize items, with the
 * reply handled by ZxDataCallback.
 */
package com.caldetec.mobile.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldetec.mobile.BaseFragment;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.NewsAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.DetailInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 资讯页
 * 使用 LRecyclerView 实现列表的下拉刷新和加载更多
 */

public class InfoZxFragment extends BaseFragment {
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 刷新的列表
     */
    LRecyclerView recyclerView;
    NewsAdapter zxAdapter;
    LRecyclerViewAdapter recyclerAdapter = null;
    /**
     * 列表数据
     */
    List<DetailInfo> infoList = new ArrayList<>();
    /**
     * 一页加载的条数
     */
    int pageSize = 10;
    /**
     * 页码
     */
    int pageNum = 1;
    /**
     * 下拉刷新后的下一次返回替换列表
     */
    boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once keeps the loaded items when the fragment's view is created again;
        // the cached view is detached from any old parent first because a view can have only one
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info_zx, null);
            //页面布局
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        recyclerView = (LRecyclerView) rootView.findViewById(R.id.recyclerView_zx);
        zxAdapter = new NewsAdapter(getActivity());

        recyclerAdapter = new LRecyclerViewAdapter(zxAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //刷新动画样式
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLScrollListener(new ZxRefreshListener(this));
        //开始自动刷新
        recyclerView.setRefreshing(true);
        //item点击事件
        zxAdapter.setOnItemClickListener(new ZxItemClickListener(this));
    }

    @Override
    protected void initData() {
        // Reads pageNum and pageSize at call time, so the page must be set before calling; for
        // example, page 1 with size 10 asks for the first ten items.
        ApiClient.requestNews(pageNum, pageSize, new ZxDataCallback(this));
    }
}
