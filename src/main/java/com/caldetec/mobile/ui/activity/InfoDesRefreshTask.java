/*
 * Runnable that, when run, closes the loading dialog of the activity that owns the given
 * ProgressWebChromeClient.
 */
package com.caldetec.mobile.ui.activity;

class InfoDesRefreshTask implements Runnable {

    final InfoDesActivity.ProgressWebChromeClient callback;

    InfoDesRefreshTask(InfoDesActivity.ProgressWebChromeClient callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissLoadingDialog();
    }

}
