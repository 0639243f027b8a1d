/*
 * Fills the deposit screen's account panel with the nickname, trading number, current level name
 * and formatted balance. The level name is found by looking up the normalised nowlevel value in
 * the "level" map, which is also kept on the activity as levelNames.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.FormatUtils;
import com.caldetec.mobile.util.PriceFormat;
import com.google.gson.internal.StringMap;

import java.util.Map;

class InputMoneyBalanceCallback extends ApiCallback {

    final InputMoneyActivity activity;

    InputMoneyBalanceCallback(InputMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        StringMap dataMap = (StringMap) data.get("data");
        String clientName = String.valueOf(dataMap.get("username"));//昵称
        String clientNumber = String.valueOf(dataMap.get("account_name"));//交易号
        String balance = String.valueOf(dataMap.get("balance"));//账户余额
        // Normalised with trimZeroSuffix before it is used as the key into levelNames, because
        // Gson delivers numbers as Double.
        activity.accountLevel = FormatUtils.trimZeroSuffix(dataMap.get("nowlevel"));//账户级别

        ApiClient.log("dev", "当前账户等级：" + activity.accountLevel);
        activity.levelNames = (StringMap) dataMap.get("level");//账户等级列表
        ApiClient.log("dev", "账户等级Map：" + activity.levelNames.toString());
        activity.nameText.setText(clientName);//账户昵称
        activity.tradeNumberText.setText(clientNumber);//交易号
        activity.classText.setText(activity.levelNames.get(activity.accountLevel));//账户等级
        activity.balanceText.setText(PriceFormat.formatPrice(balance));
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Unlike the other deposit callbacks, this one does not dismiss a loading dialog.
        activity.showToast(msg);
    }

}
