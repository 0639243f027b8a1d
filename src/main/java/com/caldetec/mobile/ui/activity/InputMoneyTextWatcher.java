/*
 * Watches the deposit amount field, keeps activity.amountText, pendingDot and previousLength
 * current, and shows a converted figure in myText. beforeTextChanged records the old length.
 * onTextChanged compares against that length and skips recomputing when it has not changed.
 * afterTextChanged trims a lone "." or "0", and also removes a last character that
 * activity.checkValue flags.
 */
package com.caldetec.mobile.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.FormatUtils;

class InputMoneyTextWatcher implements TextWatcher {

    final InputMoneyActivity activity;

    InputMoneyTextWatcher(InputMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {
        ApiClient.log("dev", "strLength:" + str.length() + " | str:" + str.toString());
        activity.amountText = str.toString();
        if ("".equals(activity.amountText)) {//移除所有数据
            activity.myText.setText("");
            return;
        } else {
            if ("0".equals(activity.amountText)) {
                return;
            }

            //替换数据
            if (activity.amountText.contains("..")) {
                // setText runs this watcher again with the corrected text. The current call
                // carries on with the uncorrected amountText.
                activity.amountInput.setText(activity.amountText.replace("..", "."));
            }
            //验证输入
            int dotIndex = activity.amountText.indexOf(".");
            // Three cases skip the update. More than two decimals is one, e.g. "12.345": the dot
            // is at 2 and 2+3=5 < 6. A trailing dot is another, and an unchanged length is the
            // third. "1.25" passes, because 1+3=4 is not below 4.
            if ((dotIndex + 3 < activity.amountText.length() && dotIndex > 0) ||
                    (".".equals(activity.amountText.substring(activity.amountText.length() - 1, activity.amountText.length()))) ||
                    (activity.amountText.length() == activity.previousLength)) {
                return;
            } else {
                activity.amountInput.setSelection(activity.amountInput.getText().toString().length());
                // The field text is passed to divideToPrice with 6.5 as the divisor and shown with
                // the 美元$ suffix.
                activity.myText.setText(FormatUtils.divideToPrice(activity.amountInput.getText().toString(), 6.5) + "美元$");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence str, int start, int count, int after) {
        if (str.toString().contains(".")) {
            activity.pendingDot = true;
        } else {
            activity.pendingDot = false;
        }
        if ("".equals(str.toString())) {
            activity.previousLength = 0;
        } else {
            activity.previousLength = str.toString().length();
        }
    }

    @Override
    public void afterTextChanged(Editable str) {
        if (".".equals(str.toString())) {
            // Deleting from the Editable runs the watcher again with the shortened text.
            str.delete(0, 1);
        } else if ("0".equals(str.toString())) {
            str.delete(0, 1);
        } else {
            if (activity.checkValue(str.toString())) {
                str.delete(str.toString().length() - 1, str.toString().length());
            }
        }
    }

}
