/*
 * Callback for time-line chart data. It rebuilds the activity's stockPoints from the data list,
 * with HOUR as the X label and BID as the Y text, and tracks the lowest and highest Y values. Then
 * it calls drawChart. A missing result or data list leaves the points and chart untouched, and
 * failure only closes the dialog and logs.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.StockPoint;
import com.caldetec.mobile.api.ApiCallback;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class TimeLineCallback extends ApiCallback {
    final StockActivity activity;

    TimeLineCallback(StockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.dismissLoadingDialog();
        if (result != null) {
            List dataMap = (List) result.get("data");
            if (dataMap != null) {
                ApiClient.log("ysl", "timeLineDetail dataMap---" + dataMap.toString());
                // An empty list still clears the points and calls drawChart, with min and max left
                // over from the previous load.
                activity.stockPoints.clear();
                for (int i = 0; i < dataMap.size(); i++) {
                    StringMap point = (StringMap) dataMap.get(i);
                    StockPoint stockPoint = new StockPoint();
                    stockPoint.setX(String.valueOf(point.get("HOUR")));
                    stockPoint.setY(String.valueOf(point.get("BID")));
                    activity.stockPoints.add(stockPoint);
                    // Float.parseFloat throws on a non-numeric BID, including the text "null" from
                    // a missing key.
                    float value = Float.parseFloat(stockPoint.getY());
                    // The first point sets both bounds; for example, bids 1.2, 1.5 and 1.1 give
                    // min 1.1 and max 1.5.
                    if (i == 0) {
                        activity.minValue = value;
                        activity.maxValue = value;
                    } else {
                        activity.minValue = Math.min(activity.minValue, value);
                        activity.maxValue = Math.max(activity.maxValue, value);
                    }
                }
                ApiClient.log("ysl", "分时图数据size：" + activity.stockPoints.size());
                activity.drawChart();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        ApiClient.log("ysl", "timeLineDetail err---" + msg);
    }
}
