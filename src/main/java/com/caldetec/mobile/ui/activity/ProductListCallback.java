/*
 * Turns the product list reply into category sections for the add-products screen. Each "data"
 * entry becomes a section, and its "subordinate" entries become the section's items. The sections
 * replace activity.categoryItems, and every item whose name matches an entry in mySelfItems is
 * marked checked before the groups go to tjAdapter. The category RecyclerView is then measured
 * without bounds and fixed to that height. On failure the dialog is closed, the message is logged
 * and a toast shows it.
 */
package com.caldetec.mobile.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.SectionList;
import com.google.gson.internal.StringMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ProductListCallback extends ApiCallback {
    final AddSelfActivity activity;

    ProductListCallback(AddSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.dismissLoadingDialog();
        // If the result is null, or it has no "data" list, nothing changes except that the loading
        // dialog closes.
        if (result != null) {
            ApiClient.log("dev", "productList result---" + result.toString());
            List<StringMap> dataMap = (List<StringMap>) result.get("data");
            if (dataMap != null) {
                ApiClient.log("dev", "productList dataMap---" + dataMap.toString());

                SectionList sectionList = new SectionList();
                sectionList.sections = new ArrayList<>();
                for (int i = 0; i < dataMap.size(); i++) {
                    StringMap itemMap = dataMap.get(i);
                    ApiClient.log("dev", "item Map---" + itemMap.toString());
                    SectionList.Section tagsEntity = new SectionList.Section();
                    if (tagsEntity == null) {
                        ApiClient.log("dev", "tagsEntity为空！！！");
                        continue;
                    }
                    // String.valueOf turns a missing key into the text "null" instead of throwing,
                    // so every field ends up as a non-null string.
                    tagsEntity.id = String.valueOf(itemMap.get("id"));
                    tagsEntity.title = String.valueOf(itemMap.get("pro_name"));
                    tagsEntity.proCode = String.valueOf(itemMap.get("pro_code"));
                    tagsEntity.parentId = String.valueOf(itemMap.get("parentid"));
                    tagsEntity.items = new ArrayList<>();

                    // Each category entry must carry a "subordinate" list, because size() is
                    // called on it without a check.
                    List<StringMap> tagsEntityItems = (List<StringMap>) itemMap.get("subordinate");
                    for (int j = 0; j < tagsEntityItems.size(); j++) {
                        SectionList.Section.SectionItem item = new SectionList.Section.SectionItem();
                        StringMap sItemMap = tagsEntityItems.get(j);
                        item.id = String.valueOf(sItemMap.get("id"));
                        item.name = String.valueOf(sItemMap.get("pro_name"));
                        item.proCode = String.valueOf(sItemMap.get("pro_code"));
                        item.parentId = String.valueOf(sItemMap.get("parentid"));
                        tagsEntity.items.add(item);
                    }
                    sectionList.sections.add(tagsEntity);
                }

                activity.categoryItems = sectionList.sections;

                // Items are matched by name, not by product code. Every item with the same name in
                // any section gets checked; for example, 2 selected entries against 10 items make
                // 20 comparisons.
                for (int i = 0; i < activity.mySelfItems.size(); i++) {
                    for (int j = 0; j < activity.categoryItems.size(); j++) {
                        ArrayList<SectionList.Section.SectionItem> items = activity.categoryItems.get(j).items;
                        for (int k = 0; k < items.size(); k++) {
                            String mItemName = activity.mySelfItems.get(i).getName();
                            if (mItemName.equals(items.get(k).name)) {
                                items.get(k).checked = true;
                            }
                        }
                    }
                }

                activity.tjAdapter.setGroups(activity.categoryItems);

                // Both specs are UNSPECIFIED with size 0, so measure reports the height needed to
                // show every row, not a height limited by the parent.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                activity.tjList.measure(w, h);
                final int height = activity.tjList.getMeasuredHeight();
                ApiClient.log("dev", "该recycleView高宽是：" + height + "|" + activity.tjList.getMeasuredWidth());
                // New LinearLayout params replace the old ones, so the list's parent is expected
                // to be a LinearLayout. Width matches the parent and height is the measured value.
                activity.tjList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        activity.dismissLoadingDialog();

        ApiClient.log("dev", "错误：" + message);
        activity.showToast(message);
    }
}
