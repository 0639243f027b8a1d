/*
 * Drives paging of the VIP service list. Pull-to-refresh flags a reload and resets page and
 * offset. Reaching the bottom requests the next page unless the last reply was shorter than a
 * page. In both cases ApiClient.isAuthorized() decides between the signed-in loader and the public
 * one. Other scroll events are ignored.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.net.ApiClient;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

class VipListScrollListener implements LRecyclerView.LScrollListener {
    final VipServiceListActivity activity;

    VipListScrollListener(VipServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // needReload makes the list callback clear the old rows when this first page arrives,
        // instead of appending to them.
        activity.needReload = true;
        activity.page = 1;
        activity.offset = 0;
        if (ApiClient.isAuthorized()) {
            activity.loadTeachers();
        } else {
            activity.loadPublicTeachers();
        }
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onBottom() {
        ApiClient.log("dev", "上拉加载了！" + activity.lastBottomTime);

        long curTime = System.currentTimeMillis();
        // lastBottomTime holds the time of the last accepted bottom event. Repeats within 100ms are
        // ignored.
        if (curTime - activity.lastBottomTime < 100) {
            return;
        }
        activity.lastBottomTime = curTime;

        // A reply shorter than pageSize counts as the last page. With pageSize 10, a reply of 7
        // rows shows the end footer and sends no request, while a reply of 10 rows moves page from
        // 1 to 2.
        if (activity.totalCount < activity.pageSize) {
            RecyclerViewStateUtils.setFooterViewState(activity, activity.recyclerView, activity.pageSize, LoadingFooter.State.TheEnd, null);
        } else {
            activity.page = activity.page + 1;
            activity.loadMoreFooter(activity.recyclerView, activity.pageSize);
            if (ApiClient.isAuthorized()) {
                activity.loadTeachers();
            } else {
                activity.loadPublicTeachers();
            }
        }
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {

    }

    @Override
    public void onScrollStateChanged(int state) {

    }
}
