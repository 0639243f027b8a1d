/*
 * Runnable that StockRefreshTask posts to the UI thread; it calls the activity's initListeners.
 */
package com.caldetec.mobile.ui.activity;

class StockRefreshRunnable implements Runnable {
    StockRefreshRunnable(StockRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.initListeners();
    }

    final StockRefreshTask task;
}
