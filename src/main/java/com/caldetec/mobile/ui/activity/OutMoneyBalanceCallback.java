/*
 * Refreshes only OutMoneyActivity's balance text from the reply's data map, formatted by
 * PriceFormat. Both outcomes close the loading dialog first, and a failure shows the server
 * message instead.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.PriceFormat;
import com.google.gson.internal.StringMap;

import java.util.Map;

class OutMoneyBalanceCallback extends ApiCallback {

    final OutMoneyActivity activity;

    OutMoneyBalanceCallback(OutMoneyActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        activity.dismissLoadingDialog();
        StringMap map = (StringMap) data.get("data");
        // The raw balance object is passed to formatPrice here, while OutMoneyInfoCallback passes
        // its String.valueOf form.
        activity.balanceText.setText(PriceFormat.formatPrice(map.get("balance")));
    }

    @Override
    public void onFailure(int aCode, String aMessage) {
        activity.dismissLoadingDialog();
        activity.showToast(aMessage);
    }
}
