/*
 * Converts the calendar response into PredictionInfo rows, appends them to holder.calendarItems
 * and hands the whole list to the adapter. Fields map CountryName to name, Time to code, Content
 * to type, Weightiness to count, Previous to remark, Predict to predicted value and CurrentValue
 * to extra.
 */
package com.caldetec.mobile.ui.home;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.PredictionInfo;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class CalendarLoadCallback extends ApiCallback {

    final CalendarHolder holder;

    CalendarLoadCallback(CalendarHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {

        if (result != null) {

            List<StringMap<String>> calendars = (List<StringMap<String>>) result.get("data");
            if (calendars != null) {
                for (int i = 0; i < calendars.size(); i++) {
                    PredictionInfo predictionInfo = new PredictionInfo();
                    StringMap<String> template = calendars.get(i);
                    // The timestamp holds the entry's index within this response, not a time.
                    predictionInfo.setTimestamp(i);
                    predictionInfo.setName(String.valueOf(template.get("CountryName")));
                    predictionInfo.setCode(String.valueOf(template.get("Time")));
                    predictionInfo.setType(String.valueOf(template.get("Content")));
                    // Weightiness passes through FormatUtils.trimZeroSuffix and is then parsed as
                    // an integer; a result that is not a whole decimal number makes
                    // Integer.valueOf throw, which ends the loop before the adapter is updated.
                    predictionInfo.setCount(Integer.valueOf(FormatUtils.trimZeroSuffix(template
                            .get("Weightiness"))));
                    predictionInfo.setRemark(String.valueOf(template.get("Previous")));
                    predictionInfo.setPredictedValue(String.valueOf(template.get("Predict")));
                    predictionInfo.setExtra(String.valueOf(template.get("CurrentValue")));
                    holder.calendarItems.add(predictionInfo);
                }

                holder.adapter.setEvents(holder.calendarItems);
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        ApiClient.log("ysl", "财经日历 err---" + msg);
    }
}
