/*
 * Turns the about-page API response into three title and content rows and shows them in the
 * activity's RecyclerView. onSuccess reads the introduction, superiority and service fields of the
 * "data" object and appends one StringMap per field to activity.items. It then builds a new
 * AboutAdapter over those items and gives the list a vertical LinearLayoutManager. Both success
 * and failure close the loading dialog first.
 */
package com.caldetec.mobile.ui.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.caldetec.mobile.adapter.AboutAdapter;
import com.caldetec.mobile.api.ApiCallback;
import com.google.gson.internal.StringMap;

import java.util.Map;

//关于页面数据
class AboutElonCallback extends ApiCallback {

    final AboutElonActivity activity;

    AboutElonCallback(AboutElonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        // Dismissed before the null check, so the dialog also closes when no data arrives.
        activity.dismissLoadingDialog();
        if (data == null) {
            return;
        }
        StringMap dataMap = (StringMap) data.get("data");
        StringMap itemMap1 = new StringMap();
        itemMap1.put("title", "集团介绍");
        // String.valueOf turns a missing field into the text "null" instead of throwing, so the
        // row still appears.
        itemMap1.put("content", String.valueOf(dataMap.get("introduction")));
        activity.items.add(itemMap1);
        StringMap itemMap2 = new StringMap();
        itemMap2.put("title", "集团优势");
        itemMap2.put("content", String.valueOf(dataMap.get("superiority")));
        activity.items.add(itemMap2);
        StringMap itemMap3 = new StringMap();
        itemMap3.put("title", "服务理念");
        itemMap3.put("content", String.valueOf(dataMap.get("service")));
        activity.items.add(itemMap3);
        activity.adapter = new AboutAdapter(activity, activity.items);
        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.recyclerView.setAdapter(activity.adapter);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }
}
