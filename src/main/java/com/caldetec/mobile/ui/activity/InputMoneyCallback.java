/*
 * Refreshes the displayed balance after a deposit request. On success it closes the loading dialog
 * and shows the new "balance" through PriceFormat.formatPrice. On failure it closes the dialog and
 * toasts the server message.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.PriceFormat;
import com.google.gson.internal.StringMap;

import java.util.Map;

class InputMoneyCallback extends ApiCallback {

    final InputMoneyActivity activity;

    InputMoneyCallback(InputMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        //刷新余额
        activity.dismissLoadingDialog();
        StringMap dataMap = (StringMap) data.get("data");
        activity.balanceText.setText(PriceFormat.formatPrice(dataMap.get("balance")));
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }

}
