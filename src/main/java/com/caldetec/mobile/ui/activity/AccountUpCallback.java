/*
 * Turns the server's list of records into ProductInfo items for AccountUpActivity: onSuccess
 * rebuilds the activity's applyItems list and hands it to the activity's adapter, and onFailure
 * only shows the server message as a toast.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.entity.ProductInfo;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class AccountUpCallback extends ApiCallback {

    final AccountUpActivity activity;

    AccountUpCallback(AccountUpActivity aActivity){
        this.activity = aActivity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        // A missing or empty list returns before applyItems is cleared, so the items already shown
        // stay in place.
        List mapList = (List) data.get("data");
        if (mapList != null) {
            if (mapList.size() < 1) {
                return;
            }
            activity.applyItems.clear();
            for (int i = 0; i < mapList.size(); i++) {
                ProductInfo productInfo = new ProductInfo();
                StringMap returnMap = (StringMap) mapList.get(i);

                // ProductInfo fields are reused: code holds the id, name holds now_level, image
                // holds apply_level, remark holds the time and value holds the status.
                productInfo.setCode(FormatUtils.trimZeroSuffix(returnMap.get("id")));
                productInfo.setName(String.valueOf(returnMap.get("now_level")));
                productInfo.setImage(String.valueOf(returnMap.get("apply_level")));
                String time = String.valueOf(returnMap.get("time"));
                // Only the part before the first space is kept, so "A B" becomes "A".
                if (time.contains(" ")) {
                    time = time.split(" ")[0];
                }
                productInfo.setRemark(time);
                productInfo.setValue(String.valueOf(returnMap.get("status")));

                activity.applyItems.add(productInfo);
            }
            activity.adapter.setData(activity.applyItems);
        }

    }

    @Override
    public void onFailure(int aCode, String aMessage) {
        activity.showToast(aMessage);
    }
}
