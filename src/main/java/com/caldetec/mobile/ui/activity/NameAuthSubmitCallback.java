/*
 * Relays the result of submitting real-name data. Both outcomes are posted to the UI thread as
 * runnables, and the submitted userName is kept for the success runnable to save.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;

import java.util.Map;

class NameAuthSubmitCallback extends ApiCallback {

    final NameAuthActivity activity;
    final String userName;

    NameAuthSubmitCallback(NameAuthActivity aActivity, String aUserName) {
        this.activity = aActivity;
        this.userName = aUserName;
    }

    @Override
    public void onSuccess(Map<Object, Object> aData) {
        activity.runOnUiThread(new NameAuthSubmitSuccessRunnable(this));
    }

    @Override
    public void onFailure(int aCode, String aMessage) {
        activity.runOnUiThread(new NameAuthSubmitErrorRunnable(this, aMessage));
    }
}
