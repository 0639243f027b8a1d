/*
 * Drives paging for InfoKxFragment's list. A pull resets the page state and reloads. Reaching the
 * bottom either loads the next page or shows the end footer. The other scroll events are ignored.
 */
package com.caldetec.mobile.ui.fragment;

import com.caldetec.mobile.net.ApiClient;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

class KxRefreshListener implements LRecyclerView.LScrollListener{

    final InfoKxFragment fragment;

    KxRefreshListener(InfoKxFragment infoKxFragment) {
        fragment = infoKxFragment;
    }

    @Override
    public void onRefresh() {

        ApiClient.log("ysl","下拉刷新了！");
        // loading tells KxDataCallback to clear the old rows when the reloaded first page arrives.
        fragment.loading = true;
        fragment.pageIndex = 1;
        //刷新初始化偏移量
        fragment.offset = 0;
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
        //如果已经没有更多数据了
        if(fragment.offset >= fragment.total){

            RecyclerViewStateUtils.setFooterViewState(fragment.getActivity(), fragment.recyclerView, fragment.pageSize, LoadingFooter.State.TheEnd, null);
            return;
        }
        // pageIndex advances here, while offset advances in the callback once the page has
        // arrived.
        fragment.pageIndex++;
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
