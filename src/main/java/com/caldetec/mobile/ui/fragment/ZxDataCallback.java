/*
 * Fills InfoZxFragment's news list from a paged reply, one DetailInfo per entry in
 * data.info_lists, and hands the whole accumulated infoList to zxAdapter. ZxRefreshListener sets
 * refreshing before a pull reload and raises pageNum before each load-more. As a result, each
 * reply either replaces the rows or is appended to them. Both outcomes first end the animation.
 */
package com.caldetec.mobile.ui.fragment;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.entity.DetailInfo;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class ZxDataCallback extends ApiCallback{

    final InfoZxFragment fragment;

    ZxDataCallback(InfoZxFragment infoZxFragment) {
        fragment = infoZxFragment;
    }

    @Override
    public void onSuccess(Map<Object,Object> result) {

        // This runs before any check, so a reply without data still stops the spinner.
        fragment.finishRefresh(fragment.recyclerView, fragment.recyclerAdapter);
        if (result != null) {
            StringMap dataMap;
            dataMap = (StringMap) result.get("data");
            // A reply without info_lists changes nothing and leaves both the rows and refreshing
            // as they were.
            if(dataMap != null && dataMap.containsKey("info_lists")){
                List<StringMap> data = (List<StringMap>) dataMap.get("info_lists");

                // refreshing is true only after a refresh; the first response then replaces infoList,
                // and later pages append.
                if(fragment.refreshing){
                    fragment.refreshing = false;
                    fragment.infoList.clear();
                }

                //将data中的数据存入infoList中
                for (int i = 0; i < data.size(); i++) {
                    DetailInfo item = new DetailInfo();
                    StringMap details = data.get(i);
                    // The mapping matches the cl list, except that description feeds status and
                    // catname feeds description; missing values become the text "null".
                    item.setCode(String.valueOf((details.get("id"))));
                    item.setTitle(String.valueOf(details.get("title")));
                    item.setImage(String.valueOf(details.get("thumb")));
                    item.setStatus(String.valueOf(details.get("description")));
                    item.setDescription(String.valueOf((details.get("catname"))));
                    fragment.infoList.add(item);
                }
                // Rows go to zxAdapter, while finishRefresh above is passed recyclerAdapter.
                fragment.zxAdapter.setData(fragment.infoList);
            }
        }

    }

    @Override
    public void onFailure(int errorCode, String msg) {

        fragment.finishRefresh(fragment.recyclerView, fragment.recyclerAdapter);
        fragment.showToast(msg);
    }
}
