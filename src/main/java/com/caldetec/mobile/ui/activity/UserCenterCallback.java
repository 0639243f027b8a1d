/*
 * Callback for user-center data. It shows the account level as an icon and label and the balance
 * with a dollar sign. It then rebuilds the order list from the Mt4Trade entries and hands it to
 * the order adapter. Each order is stored in a RegionInfo: code holds SYMBOL, name OPEN_PRICE,
 * type VOLUME, parent code BID, level PROFIT and state CMD.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.RegionInfo;
import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;
import com.caldetec.mobile.util.PriceFormat;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class UserCenterCallback extends ApiCallback {

    UserCenterCallback(UserCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.dismissLoadingDialog();
        StringMap dataMap = (StringMap) result.get("data");
        if (dataMap != null) {
            FormatUtils.trimZeroSuffix(dataMap.get("mt4_status"));
            // A level such as 2.0 is trimmed to "2", which selects the VIP icon and label; levels
            // other than 1, 2 or 3 leave both views as they were.
            String vip = FormatUtils.trimZeroSuffix(dataMap.get("account_level"));
            String money = String.valueOf(dataMap.get("mt4_money"));
            ApiClient.log("ysl", "账户等级：" + vip);
            if ("1".equals(vip)) {
                activity.vipIcon.setImageResource(R.mipmap.mini_member);
                activity.vipText.setText("迷你账户");
            } else if ("2".equals(vip)) {
                activity.vipIcon.setImageResource(R.mipmap.vip_member);
                activity.vipText.setText("VIP账户");
            } else if ("3".equals(vip)) {
                activity.vipIcon.setImageResource(R.mipmap.baijing_member);
                activity.vipText.setText("白金账户");
            }
            activity.moneyText.setText("$ " + PriceFormat.formatPrice(money));
            List list = (List) dataMap.get("Mt4Trade");
            activity.orders.clear();
            // If Mt4Trade is missing, list is null and this loop throws after orders has already
            // been cleared.
            for (int i = 0; i < list.size(); i++) {
                RegionInfo regionInfo = new RegionInfo();
                StringMap map = (StringMap) list.get(i);
                regionInfo.setCode(String.valueOf(map.get("SYMBOL")));
                regionInfo.setName(String.valueOf(map.get("OPEN_PRICE")));
                regionInfo.setType(String.valueOf(map.get("VOLUME")));
                regionInfo.setParentCode(String.valueOf(map.get("BID")));
                regionInfo.setLevel(String.valueOf(map.get("PROFIT")));
                // CMD is optional, so without it the state keeps whatever a new RegionInfo holds.
                if (map.containsKey("CMD")) {
                    regionInfo.setState(FormatUtils.trimZeroSuffix(map.get("CMD")));
                }
                activity.orders.add(regionInfo);
            }
            activity.orderAdapter.setData(activity.orders);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }

    final UserCenterActivity activity;
}
