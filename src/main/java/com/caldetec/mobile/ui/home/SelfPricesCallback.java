/*
 * Finishes the default selection path: for each code in holder.codes it reads the quote from the
 * "data" map, builds a ContentInfo from SYMBOL, NAME, BID and PERCENT and records a matching
 * IndexedGroup of name and symbol. At most five quotes are kept, the matching groups are saved to
 * the database, and the list is sized to fit its rows before the quotes go to the adapter.
 * Failures are ignored.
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

import java.util.Map;

/**
 * codesCallback.holder is the SelfHolder.
 */
class SelfPricesCallback extends ApiCallback {

    final SelfCodesCallback codesCallback;

    SelfPricesCallback(SelfCodesCallback codesCallback) {

        this.codesCallback = codesCallback;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {

        if (result != null) {

            StringMap<StringMap<String>> dataMap
                    = (StringMap<StringMap<String>>) result.get("data");

            // Both lists are cleared together so the shown quotes and the saved entities stay in
            // step.
            codesCallback.holder.quotes.clear();
            codesCallback.holder.selfEntities.clear();

            for (int i = 0; i < codesCallback.holder.codes.size(); i++) {
                ContentInfo quote = new ContentInfo();
                try {

                    // A code absent from the map yields null and size() throws; the empty catch
                    // drops that code silently, as it does when data itself is null.
                    StringMap<String> template = dataMap.get(codesCallback.holder.codes.get(i));

                    if (template.size() >= 1) {

                        quote.setId(String.valueOf(template.get("SYMBOL")));
                        quote.setName(String.valueOf(template.get("NAME")));
                        quote.setCode(String.valueOf(template.get("BID")));
                        quote.setRemark(String.valueOf(template.get("PERCENT")));

                        // The check runs before adding, so the loop stops once five quotes are
                        // held and later codes are never saved.
                        if (codesCallback.holder.quotes.size() > 4) {
                            break;
                        }
                        codesCallback.holder.quotes.add(quote);
                        IndexedGroup entity = new IndexedGroup();
                        entity.setName(String.valueOf(template.get("NAME")));
                        entity.setCode(String.valueOf(template.get("SYMBOL")));
                        codesCallback.holder.selfEntities.add(entity);
                    }

                } catch (Exception e) {
                }
            }

            codesCallback.holder.dbHelper.saveSelfSelects(codesCallback.holder.selfEntities);
            // 用单个条目的测量高度乘以条目数来设置列表高度
            View view = BaseApplication.getInstance().inflateView(R.layout.item_self);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            ApiClient.log("ysl", "该item高宽是：" + height + "|" + view.getMeasuredWidth());
            // Height is one measured row times the number of rows: a 60-pixel row and four quotes
            // give 240 pixels, and zero quotes give zero height.
            codesCallback.holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * codesCallback.holder.quotes.size()));
            codesCallback.holder.adapter.setProducts(codesCallback.holder.quotes);
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
