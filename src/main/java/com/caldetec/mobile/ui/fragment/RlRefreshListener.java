/*
 * Handles pull and bottom events for InfoRlFragment's calendar list. A pull reloads the events for
 * the currently selected date. Reaching the bottom never requests more; it only sets the footer to
 * its end state.
 */
package com.caldetec.mobile.ui.fragment;

import com.caldetec.mobile.net.ApiClient;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

class RlRefreshListener implements LRecyclerView.LScrollListener {

    final InfoRlFragment fragment;

    RlRefreshListener(InfoRlFragment infoRlFragment) {
        fragment = infoRlFragment;
    }

    @Override
    public void onRefresh() {
        ApiClient.log("ysl","下拉刷新了！");
        // refreshing makes the next response clear the old rows before adding the reloaded ones.
        fragment.refreshing = true;
        // selectedTime is the value the fragment holds now, so a refresh reloads that same
        // selection.
        fragment.loadByDate(fragment.selectedTime);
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

        // pageSize is used here only as an argument to the footer helper; no paging state changes.
        RecyclerViewStateUtils.setFooterViewState(fragment.getActivity(), fragment.recyclerView, fragment.pageSize, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {

    }

    @Override
    public void onScrollStateChanged(int state) {

    }
}
