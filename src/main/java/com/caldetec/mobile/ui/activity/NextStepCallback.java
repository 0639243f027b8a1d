/*
 * Callback for the first registration step: success closes the loading dialog and opens
 * RegisterTwoActivity, and failure shows the message and reloads the image captcha.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;

import com.caldetec.mobile.api.ApiCallback;

import java.util.Map;

class NextStepCallback extends ApiCallback {

    NextStepCallback(RegisterOneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.dismissLoadingDialog();
        Intent intent = new Intent(activity, RegisterTwoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast(msg);
        // A fresh captcha is requested after a failure, so the next attempt uses a new image.
        activity.loadImageCode();
    }

    final RegisterOneActivity activity;
}
