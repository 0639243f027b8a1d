/*
 * Callback for a withdrawal request: success shows a confirmation toast and finishes the screen,
 * while failure shows the server message as a hint next to the amount field.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;

import java.util.Map;

class OutMoneyCallback extends ApiCallback {
    final OutMoneyActivity activity;

    OutMoneyCallback(OutMoneyActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.dismissLoadingDialog();
        activity.showToast("取款申请提交成功，请耐心等待处理");
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        activity.tipDialog.showHint(activity.amountEdit, msg);
    }
}
