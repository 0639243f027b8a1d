/*
 * Fills OutMoneyActivity's name, trade number and balance texts from one reply. The trade number
 * is taken from account_name and the balance is formatted by PriceFormat. Both outcomes close the
 * loading dialog first, and a failure shows a toast.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.PriceFormat;
import com.google.gson.internal.StringMap;

import java.util.Map;

class OutMoneyInfoCallback extends ApiCallback {

    final OutMoneyActivity activity;

    OutMoneyInfoCallback(OutMoneyActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        activity.dismissLoadingDialog();
        StringMap map = (StringMap) data.get("data");
        String userName = String.valueOf(map.get("username"));
        String tradeNumber = String.valueOf(map.get("account_name"));
        // String.valueOf turns a missing balance into the text "null" before it reaches
        // formatPrice.
        String balance = String.valueOf(map.get("balance"));

        activity.nameText.setText(userName);
        activity.tradeNumberText.setText(tradeNumber);
        activity.balanceText.setText(PriceFormat.formatPrice(balance));
    }

    @Override
    public void onFailure(int aCode, String aMessage) {

        activity.dismissLoadingDialog();
        activity.showToast(aMessage);
    }
}
