/*
 * Receives a payment link and opens it. If "data" carries a url that FormatUtils.isEmptyValue does
 * not reject, it starts InputWebActivity with that url as the "url" extra. A failure closes the
 * loading dialog and shows the message in the tip popup anchored to the amount field, not as a
 * toast.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

//跳转 url
class InputMoneyLinkCallback extends ApiCallback {

     final InputMoneyActivity activity;

     InputMoneyLinkCallback(InputMoneyActivity activity) {
         this.activity = activity;
     }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        activity.dismissLoadingDialog();
        StringMap dataMap = (StringMap) data.get("data");
        if (dataMap == null) {
            return;
        }
        String url = String.valueOf(dataMap.get("url"));
        if (!FormatUtils.isEmptyValue(url)) {
            Intent webIntent = new Intent(activity, InputWebActivity.class);
            webIntent.putExtra("url", url);
            activity.startActivity(webIntent);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        activity.tipPopup.showHint(activity.amountInput, msg);
    }

}
