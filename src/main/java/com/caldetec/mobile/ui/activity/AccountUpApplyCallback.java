package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;

import java.util.Map;

/**
 * Callback for the account-upgrade application: on either result it closes the loading dialog and
 * shows a toast, and on success it also runs the activity's initListeners again.
 */
class AccountUpApplyCallback extends ApiCallback {
    final AccountUpActivity activity;

    AccountUpApplyCallback(AccountUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        // Closed first, so the dialog does not stay on screen behind the toast.
        activity.dismissLoadingDialog();

        // String.valueOf gives "null" for a missing key, which counts as empty here as well.
        String message = String.valueOf(result.get("message"));
        if (FormatUtils.isEmptyValue(message)) {
            message = "申请已提交";
        }
        activity.showToast(message);
        // Listeners are set up again after a successful submission.
        activity.initListeners();
    }

    @Override
    public void onFailure(int code, String message) {
        activity.dismissLoadingDialog();

        // Shows the server's failure message as given, with no fallback text.
        activity.showToast(message);
    }
}
