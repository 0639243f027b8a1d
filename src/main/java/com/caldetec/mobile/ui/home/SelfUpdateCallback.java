/*
 * Prices the saved selections: it rebuilds holder.quotes from the response, keeping only entries
 * at selfList positions 0 to 4, sizes the list to fit and hands the quotes to the adapter. With
 * one saved code the response's data is read as that code's quote directly instead of a map keyed
 * by code. Failures are ignored.
 */
package com.caldetec.mobile.ui.home;

import android.view.View;
import android.widget.LinearLayout;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.R;
import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ContentInfo;
import com.caldetec.mobile.entity.IndexedGroup;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class SelfUpdateCallback extends ApiCallback {

    final SelfHolder holder;
    final List<IndexedGroup> selfList;

    SelfUpdateCallback(SelfHolder holder, List<IndexedGroup> selfList) {
        this.holder = holder;
        this.selfList = selfList;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        if (result != null) {
            StringMap<StringMap<String>> dataMap = (StringMap<StringMap<String>>) result
                    .get("data");

            // quotes is cleared so a refresh replaces the previous rows.
            holder.quotes.clear();
            // The branch follows how many saved codes were requested; two or more are looked up in
            // a map keyed by code.
            if (selfList.size() != 1) {
                for (int i = 0; i < selfList.size(); i++) {
                    ContentInfo quote = new ContentInfo();
                    // A code missing from data gives null and is skipped.
                    StringMap<String> template = dataMap.get(selfList.get(i).getCode());
                    if (template == null) {
                        continue;
                    }

                    quote.setId(String.valueOf(template.get("SYMBOL")));
                    quote.setName(String.valueOf(template.get("NAME")));
                    quote.setCode(String.valueOf(template.get("BID")));
                    quote.setRemark(String.valueOf(template.get("PERCENT")));
                    // The limit uses the selfList index, not the count kept: with codes at
                    // positions 0 and 2 missing from data, only three quotes are shown even if
                    // later codes have data.
                    if (i > 4) {
                        break;
                    }
                    holder.quotes.add(quote);
                }
            } else {
                ContentInfo quote = new ContentInfo();
                // 只有一个代码时，data 直接是该代码的行情
                StringMap<String> template = (StringMap<String>) result.get("data");
                quote.setId(String.valueOf(template.get("SYMBOL")));
                quote.setName(String.valueOf(template.get("NAME")));
                quote.setCode(String.valueOf(template.get("BID")));
                quote.setRemark(String.valueOf(template.get("PERCENT")));
                holder.quotes.add(quote);
            }
            // 用单个条目的测量高度乘以条目数来设置列表高度
            View view = BaseApplication.getInstance().inflateView(R.layout.item_self);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            ApiClient.log("ysl", "该item高宽是：" + height + "|" + view.getMeasuredWidth());
            // Height is the measured height of one inflated row times the number of quotes: a
            // 50-pixel row and three quotes give 150 pixels.
            holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * holder.quotes.size()));
            holder.adapter.setProducts(holder.quotes);
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
