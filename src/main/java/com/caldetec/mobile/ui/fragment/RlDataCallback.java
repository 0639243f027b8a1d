/*
 * Builds InfoRlFragment's finance-calendar list from a reply whose data is a plain list of events,
 * one PredictionInfo per event. A missing list empties both the adapter and infoList and shows the
 * empty view; a present list hides it. The refreshing flag set by RlRefreshListener decides
 * whether the reply replaces or extends the rows, and infoList is handed whole to the adapter.
 * Failures only stop the refresh and log the error.
 */
package com.caldetec.mobile.ui.fragment;

import android.view.View;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.PredictionInfo;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class RlDataCallback extends ApiCallback{

    final InfoRlFragment fragment;

    RlDataCallback(InfoRlFragment infoRlFragment) {
        fragment = infoRlFragment;
    }

    @Override
    public void onSuccess(Map<Object,Object> result) {

        // This is called first, so the animation ends whatever the reply holds.
        fragment.finishRefresh(fragment.recyclerView, fragment.recyclerAdapter);

        if (result != null) {
            List<StringMap> dataList = (List<StringMap>) result.get("data");

            // An empty list is not null: it hides the empty view and, unless a refresh is pending,
            // leaves the current rows in place.
            if(dataList == null){
                // The adapter and infoList are cleared together so that they stay in step.
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.adapter.clear();
                fragment.infoList.clear();

            }else {

                fragment.emptyView.setVisibility(View.GONE);

                // Only the first response after a refresh clears the old rows; resetting refreshing
                // makes later responses append.
                if (fragment.refreshing) {
                    fragment.refreshing = false;
                    fragment.adapter.clear();
                    fragment.infoList.clear();
                }

                //将data中的数据存入infoList中
                for (int i = 0; i < dataList.size(); i++) {
                    PredictionInfo item = new PredictionInfo();
                    StringMap datailMap = dataList.get(i);
                    ApiClient.log("ysl","日历lists dataMap--index"+i+" | "+ datailMap.toString());
                    // The row's position within this reply is stored as the timestamp, so values
                    // restart at 0 for each reply; for example, the third event gets 2.
                    item.setTimestamp(i);
                    item.setName(String.valueOf(datailMap.get("CountryName")));
                    item.setCode(String.valueOf(datailMap.get("Time")));
                    item.setType(String.valueOf(datailMap.get("Content")));
                    // Weightiness is stored as the integer count; the text goes through
                    // trimZeroSuffix before Integer.valueOf parses it.
                    String weightiness = FormatUtils.trimZeroSuffix(datailMap.get("Weightiness"));
                    item.setCount(Integer.valueOf(weightiness));
                    // Previous, Predict and CurrentValue go into remark, predictedValue and extra;
                    // missing ones become the text "null" through String.valueOf.
                    item.setRemark(String.valueOf(datailMap.get("Previous")));
                    item.setPredictedValue(String.valueOf(datailMap.get("Predict")));
                    item.setExtra(String.valueOf(datailMap.get("CurrentValue")));
                    fragment.infoList.add(item);
                }
                fragment.adapter.setEvents(fragment.infoList);
            }
        }

    }

    @Override
    public void onFailure(int errorCode, String err) {
        fragment.finishRefresh(fragment.recyclerView, fragment.recyclerAdapter);
        // Unlike the other list callbacks, errors here are only logged, and the user sees no
        // message.
        ApiClient.log("ysl","财经日历 err---"+err);
    }
}
