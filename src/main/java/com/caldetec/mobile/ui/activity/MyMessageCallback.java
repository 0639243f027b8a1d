/*
 * Fills MyMessageActivity's paged message list. Each reply stops the refresh indicator, stores the
 * server total, converts one page of entries into LinkItems and appends them.
 * MyMessageScrollListener uses these fields to decide when to request the next page.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.entity.LinkItem;
import com.caldetec.mobile.util.DateUtils;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class MyMessageCallback extends ApiCallback {

    final MyMessageActivity activity;

    MyMessageCallback(MyMessageActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        // Called first on success and failure alike, so the refresh indicator stops whatever the
        // reply holds.
        activity.finishRefresh(activity.recyclerView, activity.lRecyclerAdapter);

        if (data != null) {
            StringMap resultMap = (StringMap) data.get("data");
            if (resultMap != null) {
                // count arrives from Gson as a Double such as 25.0. It goes through trimZeroSuffix
                // before Integer.valueOf and becomes serverTotal.
                String count = FormatUtils.trimZeroSuffix(resultMap.get("count"));
                activity.serverTotal = Integer.valueOf(count);
                List mapList = (List) resultMap.get("info_lists");
                // A pull-to-refresh sets this flag, so the old pages are cleared once before the
                // first page of new data is added.
                if (activity.needReload) {
                    activity.messages.clear();
                    activity.needReload = false;
                }
                // An empty page shows a toast and leaves pagedCount unchanged.
                if (mapList.size() == 0) {
                    activity.showToast("暂无消息");
                } else {
                    for (int i = 0; i < mapList.size(); i++) {
                        StringMap returnMap = (StringMap) mapList.get(i);
                        LinkItem item = new LinkItem();
                        // LinkItem fields are reused: title holds the id, url holds the title,
                        // image holds the content and summary holds the formatted dateline.
                        item.setTitle(FormatUtils.trimZeroSuffix(returnMap.get("id")));
                        item.setUrl(String.valueOf(returnMap.get("title")));
                        item.setImage(String.valueOf(returnMap.get("content")));
                        item.setSummary(DateUtils.formatMinuteTimestamp(String.valueOf(returnMap.get("dateline"))));
                        // An id found in dbMessages gets type 0, the same value
                        // MyMessageItemClickListener sets when it marks a message read.
                        for (int j = 0; j < activity.dbMessages.size(); j++) {
                            if (item.getTitle().equals(activity.dbMessages.get(j))) {
                                item.setType(0);
                            }
                        }
                        activity.messages.add(item);
                    }
                    // Adds pageSize, not the number of items received. MyMessageScrollListener
                    // compares this with serverTotal.
                    activity.pagedCount = activity.pagedCount + activity.pageSize;
                    activity.adapter.setData(activity.messages);
                }
            }
        }
    }

    @Override
    public void onFailure(int aCode, String aMsg) {
        activity.finishRefresh(activity.recyclerView, activity.lRecyclerAdapter);
        activity.showToast(aMsg);
    }
}
