/*
 * Fills InfoDesActivity's detail screen from one API response. onSuccess reads the response's data
 * block and writes the title, time, intro, source and HTML body straight into the activity's view
 * fields. onFailure closes the loading dialog and shows the message the server returned. The
 * callback keeps no state of its own apart from the activity it writes to.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.DateUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

class InfoDesTradeCallback extends ApiCallback {
    InfoDesTradeCallback(InfoDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        // A null body or a missing data block leaves the views unchanged; a missing data block
        // dismisses the loading dialog, as no page will load to dismiss it.
        if (data != null) {
            // data must either hold a Gson StringMap (a parsed JSON object) or be absent; any
            // other type under that key fails the cast.
            StringMap dataMap = (StringMap) data.get("data");
            ApiClient.log("AppLog", "tradsDetails dataMap--" + dataMap);
            if (dataMap != null) {

                // Missing fields become the text "null" through String.valueOf.
                String title = String.valueOf(dataMap.get("title"));//标题
                String source = String.valueOf(dataMap.get("source"));//来源
                String desc = String.valueOf(dataMap.get("desc"));//简介
                String content = String.valueOf(dataMap.get("content"));//内容
                String inputtime = String.valueOf(dataMap.get("inputtime"));//时间

                activity.titleText.setText(title);
                // inputtime is handed over as a string of seconds, as the formatter's name
                // requires.
                activity.timeText.setText(DateUtils.formatSecondTimestamp(inputtime));
                activity.introText.setText(desc);
                activity.sourceText.setText("来源: " + source);
                // Content is rendered as UTF-8 HTML with no base or history URL, so relative links
                // have no base to resolve against.
                activity.contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            } else {
                activity.dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // The loading dialog is closed before the toast, and msg is shown exactly as received.
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }

    /**
     * Set once in the constructor. Every view that onSuccess writes is a field of this activity.
     */
    final InfoDesActivity activity;
}
