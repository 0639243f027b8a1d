/*
 * Handles the reply to the bank card submission. Both outcomes close the loading dialog first.
 * Success shows a confirmation toast and finishes the activity; failure shows the server message
 * and keeps the screen open.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;

import java.util.Map;

class BankSubmitCallback extends ApiCallback {
    final BankAuthActivity activity;

    BankSubmitCallback(BankAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.dismissLoadingDialog();

        activity.showToast("银行卡认证已提交");
        activity.finish();
    }

    @Override
    public void onFailure(int code, String message) {
        activity.dismissLoadingDialog();

        activity.showToast(message);
    }
}
