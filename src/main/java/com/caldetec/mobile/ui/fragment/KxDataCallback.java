/*
 * Fills InfoKxFragment's flash-news list from a paged reply and keeps the paging state that
 * KxRefreshListener reads. That state is total, the record count the server reports, and offset,
 * how far paging has advanced. A refresh sets loading, which makes the first reply clear items;
 * each reply with data then appends one page and moves offset forward by pageSize.
 */
package com.caldetec.mobile.ui.fragment;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.TimedMessage;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class KxDataCallback extends ApiCallback{

    final InfoKxFragment fragment;

    KxDataCallback(InfoKxFragment infoKxFragment) {
        fragment = infoKxFragment;
    }


    @Override
    public void onSuccess(Map<Object,Object> result) {

        fragment.finishRefresh(fragment.recyclerView, fragment.lrAdapter);
        if (result != null) {
            StringMap dataMap;
            ApiClient.log("ysl","快讯 result---"+result.toString());
            dataMap = (StringMap) result.get("data");

            //获得总记录数
            if(dataMap.containsKey("count")){

                // total keeps its previous value when the reply has no count key; the text goes
                // through trimZeroSuffix before Integer.valueOf parses it.
                fragment.total = Integer.valueOf(FormatUtils.trimZeroSuffix(dataMap.get("count")));
            }

            List<StringMap> data = (List<StringMap>) dataMap.get("info_lists");


            if(fragment.loading){

                fragment.loading = false;
                fragment.items.clear();
            }

            //将data中的数据存入items中
            for (StringMap details : data) {
                TimedMessage item = new TimedMessage();
                item.setTime(String.valueOf(details.get("add_time")));
                item.setContent((String.valueOf(details.get("broad_content"))));
                // important is stored as trimmed text in the extra field.
                item.setExtra(FormatUtils.trimZeroSuffix(details.get("important")));
                fragment.items.add(item);
            }

            //每次请求加载一页数据，敲定偏移量
            fragment.offset = fragment.offset + fragment.pageSize;

            fragment.adapter.setData(fragment.items);
        }

    }

    @Override
    public void onFailure(int errorCode, String msg) {

        fragment.finishRefresh(fragment.recyclerView, fragment.lrAdapter);
        fragment.showToast(msg);
    }
}
