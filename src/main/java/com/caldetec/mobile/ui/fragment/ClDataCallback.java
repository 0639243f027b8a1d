/*
 * Turns a paged list reply into DetailInfo rows for InfoClFragment and hands them to its adapter.
 * Both outcomes first end the refresh or load-more animation. The fragment's loading flag marks a
 * pull-to-refresh, so only the first reply after it empties items, and later replies append to it.
 */
package com.caldetec.mobile.ui.fragment;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.entity.DetailInfo;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class ClDataCallback extends ApiCallback{

    final InfoClFragment fragment;

    ClDataCallback(InfoClFragment infoClFragment) {
        fragment = infoClFragment;
    }

    @Override
    public void onSuccess(Map<Object,Object> result) {
        // This runs before the result is checked, so the spinner stops even when the reply carries
        // no data.
        fragment.finishRefresh(fragment.recyclerView, fragment.lrAdapter);
        if (result != null) {
            StringMap dataMap;
            dataMap = (StringMap)result.get("data");
            if(dataMap != null && dataMap.containsKey("info_lists")){
                List<StringMap> data = (List<StringMap>) dataMap.get("info_lists");
                // The old rows are cleared only once new data has arrived, so they stay on screen
                // until they can be replaced.
                if(fragment.loading){
                    fragment.loading = false;
                    fragment.items.clear();
                }
                //将data中的数据存入items中
                for (int i = 0; i < data.size(); i++) {
                    DetailInfo item = new DetailInfo();
                    StringMap details = data.get(i);
                    // String.valueOf turns a missing key into the text "null" rather than a null
                    // field.
                    item.setCode(String.valueOf((details.get("id"))));
                    item.setTitle(String.valueOf(details.get("title")));
                    item.setImage(String.valueOf(details.get("thumb")));
                    // The desc value is stored as status, and tags_name is stored as description.
                    item.setStatus(String.valueOf(details.get("desc")));
                    item.setDescription(String.valueOf((details.get("tags_name"))));
                    fragment.items.add(item);
                }
                // setData always receives the whole accumulated list, not just this page.
                fragment.adapter.setData(fragment.items);
            }
        }

    }

    @Override
    public void onFailure(int errorCode, String msg) {

        fragment.finishRefresh(fragment.recyclerView, fragment.lrAdapter);
        fragment.showToast(msg);
    }
}
