/*
 * Watches the amount field of OutMoneyActivity. beforeTextChanged notes the previous text,
 * afterTextChanged removes disallowed input, and onTextChanged writes the amount divided by 6.5
 * through divideToPrice, with a currency suffix, into myAccountText.
 */
package com.caldetec.mobile.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.FormatUtils;

class OutMoneyTextWatcher implements TextWatcher {
    final OutMoneyActivity activity;

    OutMoneyTextWatcher(OutMoneyActivity aActivity){
        this.activity = aActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ApiClient.log("zed", "strLength:" + s.length() + " | str:" + s.toString());
        activity.lastInput = s.toString();
        // Clearing the field empties the converted text, while a lone "0" leaves it unchanged.
        if ("".equals(activity.lastInput)) {
            activity.myAccountText.setText("");
        } else if ("0".equals(activity.lastInput)) {

        } else {
            if (activity.lastInput.contains("..")) {
                // A doubled dot is collapsed by setting the text again, which runs this watcher
                // again on the new text.
                activity.amountEdit.setText(activity.lastInput.replace("..", "."));
            }

            int position = activity.lastInput.indexOf(".");
            // Conversion is skipped when more than two digits follow the dot ("12.345": dot at 2,
            // and 5 < 6), when the text ends in a dot ("12."), or when the length equals
            // lengthBefore.
            if ((position + 3 < activity.lastInput.length() && position > 0) || ".".equals(activity.lastInput.substring(activity.lastInput.length() - 1, activity.lastInput.length())) || activity.lastInput.length() == activity.lengthBefore) {

            } else {
                activity.amountEdit.setSelection(activity.amountEdit.getText().toString().length());

                String price = FormatUtils.divideToPrice(activity.amountEdit.getText().toString(), 6.5);
                activity.myAccountText.setText(price + "美元$");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // lengthBefore holds the text length before the change, 0 for empty.
        if (s.toString().contains(".")) {
            // hasDecimal records whether the text before the change already held a dot.
            activity.hasDecimal = true;
        } else {
            activity.hasDecimal = false;
        }

        if ("".equals(s.toString())) {
            activity.lengthBefore = 0;
        } else {
            activity.lengthBefore = s.toString().length();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A lone "." or "0" is deleted. Otherwise the last character goes when isInvalidAmount
        // returns true. Each delete runs the watcher again.
        if (".".equals(s.toString())) {
            s.delete(0, 1);
        } else if ("0".equals(s.toString())) {
            s.delete(0, 1);
        } else {
            if (activity.isInvalidAmount(s.toString())) {
                s.delete(s.toString().length() - 1, s.toString().length());
            }
        }
    }
}
