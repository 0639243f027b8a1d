package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.net.ApiClient;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

/**
 * Paging for the message list.
 */
class MyMessageScrollListener implements LRecyclerView.LScrollListener {
    final MyMessageActivity activity;

    MyMessageScrollListener(MyMessageActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onRefresh() {
        ApiClient.log("zed", "下拉刷新了！");
        // Refresh starts again at page 1. needReload tells MyMessageCallback to clear the list
        // before adding the new page.
        activity.needReload = true;
        activity.pageNumber = 1;
        activity.pagedCount = 0;
        activity.initListeners();
    }


    @Override
    public void onScrollUp() {

    }


    @Override
    public void onScrollDown() {

    }

    @Override
    public void onBottom() {
        ApiClient.log("zed", "上拉加载了！");
        // pagedCount grows by pageSize per non-empty page, and serverTotal is the server total.
        // Example: pageSize 10, count 25. After page 3, pagedCount 30 ≥ 25, so the footer shows
        // TheEnd and no further page is requested.
        if (activity.pagedCount >= activity.serverTotal) {
            RecyclerViewStateUtils.setFooterViewState(activity, activity.recyclerView, activity.pageSize, LoadingFooter.State.TheEnd, null);
        } else {
            activity.pageNumber++;
            activity.loadMoreFooter(activity.recyclerView, activity.pageSize);
            activity.initListeners();
        }
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {


    }

    @Override
    public void onScrollStateChanged(int state) {


    }
}
