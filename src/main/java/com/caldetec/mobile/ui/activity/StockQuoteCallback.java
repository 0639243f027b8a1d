/*
 * Callback for a stock quote that fills the activity's price views from the data map. It shows the
 * bid as the current price, along with the change amount, change percent, yesterday's close, open,
 * high and low. Up or down colors and the arrow icon are chosen from the sign of the change texts.
 * Success and failure both close the loading dialog first, and a failure also logs and toasts the
 * message.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

class StockQuoteCallback extends ApiCallback {

    StockQuoteCallback(StockActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.dismissLoadingDialog();
        if (result != null) {
            ApiClient.log("ysl", "stockActivity result---" + result.toString());
            StringMap dataMap = (StringMap) result.get("data");
            if (dataMap != null) {
                // BID, HIGH and LOW go through toString and Double.valueOf, so a missing key
                // throws here; the other fields use String.valueOf and would show "null".
                double nowPrice = Double.valueOf(dataMap.get("BID").toString()).doubleValue();
                activity.nowPriceView.setText("" + nowPrice);
                double highest = Double.valueOf(dataMap.get("HIGH").toString()).doubleValue();
                double lowest = Double.valueOf(dataMap.get("LOW").toString()).doubleValue();
                String amount = String.valueOf(dataMap.get("ZDE"));
                activity.changeAmountView.setText(FormatUtils.normalizeZero(amount));
                String percent = String.valueOf(dataMap.get("PERCENT"));
                // A percent that already contains "%" is shown as is; otherwise one is added, so
                // "0.35" becomes "0.35%".
                activity.changePercentView.setText(percent.contains("%") ? percent : percent + "%");

                String closeYesterday = String.valueOf(dataMap.get("YEST"));
                activity.closeYesterdayView.setText(closeYesterday);
                String openPrice = String.valueOf(dataMap.get("OPEN"));
                activity.openView.setText(openPrice);
                activity.highView.setText(highest + "");
                activity.lowView.setText(lowest + "");

                // The sign test is done on the text, so "0" or "0.00" counts as up and only a
                // leading minus counts as down. The price color and arrow follow the change
                // amount, not the percent.
                if (!amount.startsWith("-")) {
                    activity.changeAmountView.setTextColor(activity.getResources().getColor(R.color.pro_up));
                    activity.nowPriceView.setTextColor(activity.getResources().getColor(R.color.pro_up));
                    activity.nowPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.home_red_arrow_icon, 0);
                } else {
                    activity.changeAmountView.setTextColor(activity.getResources().getColor(R.color.pro_down));
                    activity.nowPriceView.setTextColor(activity.getResources().getColor(R.color.pro_down));
                    activity.nowPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.home_green_arrow_icon, 0);
                }
                // The percent view takes its color from its own sign, so it can differ from the
                // amount's color when the two texts disagree.
                if (!percent.startsWith("-")) {
                    activity.changePercentView.setTextColor(activity.getResources().getColor(R.color.pro_up));
                } else {
                    activity.changePercentView.setTextColor(activity.getResources().getColor(R.color.pro_down));
                }
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        ApiClient.log("ysl", "prices err--" + msg);
        activity.showToast(msg);
    }

    final StockActivity activity;
}
