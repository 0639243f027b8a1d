/*
 * Runs on the UI thread after a failed submission, closing the loading dialog and showing the
 * message passed from the callback.
 */
package com.caldetec.mobile.ui.activity;

class NameAuthSubmitErrorRunnable implements Runnable {

    final NameAuthSubmitCallback callback;
    final String message;

    NameAuthSubmitErrorRunnable(NameAuthSubmitCallback aCallback, String aMessage) {
        this.callback = aCallback;
        this.message = aMessage;
    }

    @Override
    public void run() {
        callback.activity.dismissLoadingDialog();
        callback.activity.showToast(message);
    }
}
