/*
 * Connects the list's pull-to-refresh and reach-bottom events to InfoClFragment's paging state;
 * each event first sets the page index and then asks the fragment to load that page, while the
 * scroll-only callbacks do nothing.
 */
package com.caldetec.mobile.ui.fragment;

import com.caldetec.mobile.net.ApiClient;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

/**
 * recyclerView 的下拉刷新和上拉加载
 */

class InfoClScrollListener implements LRecyclerView.LScrollListener {
    final InfoClFragment fragment;

    InfoClScrollListener(InfoClFragment infoClFragment) {
        fragment = infoClFragment;
    }

    @Override
    public void onRefresh() {
        ApiClient.log("ysl", "下拉刷新了！");
        //如果是下拉刷新
        fragment.loading = true;
        // Refresh always restarts from page 1, so any page reached earlier is dropped from the
        // next request.
        fragment.pageIndex = 1;
        //开始请求数据
        fragment.initData();
    }

    @Override
    public void onScrollUp() {
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onBottom() {
        ApiClient.log("ysl", "上拉加载了！");
        //上拉加载更多
        fragment.pageIndex++;
        // The index is already advanced at this point, e.g. from 2 to 3, so the footer is shown
        // and then page 3 is requested.
        fragment.loadMoreFooter(fragment.recyclerView, fragment.pageSize);
        //开始请求数据
        fragment.initData();
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {
    }

    @Override
    public void onScrollStateChanged(int state) {
    }
}
