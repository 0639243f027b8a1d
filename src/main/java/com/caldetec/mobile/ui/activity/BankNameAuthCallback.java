package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

/**
 * Callback for the real-name query on the bank authentication screen: it closes the loading
 * dialog, then copies real_name and evidence_num from the response's data map into the activity's
 * fields and views, or shows a toast on failure.
 */
class BankNameAuthCallback extends ApiCallback {
    final BankAuthActivity activity;

    BankNameAuthCallback(BankAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        // Closed before any parsing, so the dialog goes away even when the response has no data.
        activity.dismissLoadingDialog();

        // Each field is filled only if its key is present and its value is not empty by
        // FormatUtils.isEmptyValue.
        if (result != null && result.containsKey("data")) {
            // The data value is read as a Gson StringMap; a value of any other type would throw
            // here.
            StringMap dataMap = (StringMap) result.get("data");
            if (dataMap != null) {
                if (dataMap.containsKey("real_name")) {
                    // real_name is stored in realName and shown in the name view.
                    activity.realName = String.valueOf(dataMap.get("real_name"));
                    if (!FormatUtils.isEmptyValue(activity.realName)) {
                        activity.nameView.setText(activity.realName);
                    }
                }

                if (dataMap.containsKey("evidence_num")) {
                    // evidence_num is kept in full in idNumber. Only the view shows the
                    // masked form.
                    activity.idNumber = String.valueOf(dataMap.get("evidence_num"));
                    if (!FormatUtils.isEmptyValue(activity.idNumber)) {
                        // The masked text is produced from the full number kept in idNumber.
                        String maskedNumber = FormatUtils.maskMiddleOfNumber(activity.idNumber);
                        activity.idCardView.setText(maskedNumber);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The dialog is closed before the toast on failure as well.
        activity.dismissLoadingDialog();

        activity.showToast(message);
    }
}
