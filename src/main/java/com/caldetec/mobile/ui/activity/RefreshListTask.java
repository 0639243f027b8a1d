/*
 * Runnable that ends the chat list's refresh and load-more states and sets its refresh time to
 * DateUtils.now().
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.util.DateUtils;

class RefreshListTask implements Runnable {
    RefreshListTask(TalkRecordAcitvity acitvity) {
        this.activity = acitvity;
    }

    @Override
    public void run() {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.listView.setRefreshTime(DateUtils.now());
    }

    final TalkRecordAcitvity activity;
}
