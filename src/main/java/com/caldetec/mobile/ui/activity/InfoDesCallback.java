/*
 * Fills the news-detail screen from the API response. The title, source, description and formatted
 * input time go into text views, and the HTML body goes into the activity's web view. When data is
 * present, this callback leaves the loading dialog open. Only an empty "data" object or a failure
 * closes it here, and a failure also shows the message as a toast.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.DateUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

//新闻详情数据
class InfoDesCallback extends ApiCallback {

    final InfoDesActivity activity;

    InfoDesCallback(InfoDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        if (data == null) {
            return;
        }
        StringMap dataMap = (StringMap) data.get("data");
        ApiClient.log("dev", "newDetails dataMap--" + dataMap);
        if (dataMap != null) {
            String title = String.valueOf(dataMap.get("title"));
            String source = String.valueOf(dataMap.get("source"));
            String description = String.valueOf(dataMap.get("description"));
            String content = String.valueOf(dataMap.get("content"));
            // inputtime is read as a string and passed to DateUtils.formatSecondTimestamp for
            // display.
            String inputTime = String.valueOf(dataMap.get("inputtime"));
            activity.titleText.setText(title);
            activity.timeText.setText(DateUtils.formatSecondTimestamp(inputTime));
            activity.introText.setText(description);
            activity.sourceText.setText("来源: " + source);
            // With a null base URL the HTML loads against about:blank, so relative links inside
            // content do not resolve against any site.
            activity.contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            activity.dismissLoadingDialog();
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }

}
