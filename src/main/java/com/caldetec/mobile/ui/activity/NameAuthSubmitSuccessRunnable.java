/*
 * Runs on the UI thread after a successful submission. It closes the loading dialog, shows a
 * toast, saves the submitted name through ApiClient and closes the screen.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.net.ApiClient;

class NameAuthSubmitSuccessRunnable implements Runnable {

    final NameAuthSubmitCallback callback;

    NameAuthSubmitSuccessRunnable(NameAuthSubmitCallback aCallback) {
        this.callback = aCallback;
    }

    @Override
    public void run() {
        callback.activity.dismissLoadingDialog();
        callback.activity.showToast("提交审核成功");
        ApiClient.saveUserName(callback.userName);
        callback.activity.finish();
    }
}
