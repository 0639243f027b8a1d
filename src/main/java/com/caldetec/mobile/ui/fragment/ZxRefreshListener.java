/*
 * Pages InfoZxFragment's news list by page number. A pull resets to page 1 and reloads, and each
 * bottom event requests the next page. No total is checked, so load-more always sends a request.
 */
package com.caldetec.mobile.ui.fragment;

import com.caldetec.mobile.net.ApiClient;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

class ZxRefreshListener implements LRecyclerView.LScrollListener{

    final InfoZxFragment fragment;

    ZxRefreshListener(InfoZxFragment infoZxFragment) {
        fragment = infoZxFragment;
    }

    @Override
    public void onRefresh() {
        ApiClient.log("ysl","下拉刷新了！");
        // The next response replaces infoList instead of appending.
        fragment.refreshing = true;
        // pageNum restarts at 1 before initData runs.
        fragment.pageNum = 1;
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
        ApiClient.log("ysl","上拉加载了！");
        //加载更多
        fragment.pageNum++;
        // The footer is switched to loading before initData runs with the raised pageNum.
        fragment.loadMoreFooter(fragment.recyclerView, fragment.pageSize);
        fragment.initData();
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {

    }
    @Override
    public void onScrollStateChanged(int state) {

    }
}
