/*
 * Binds a switch in SupFunctionActivity to NetworkSettings, so that the switch's checked state
 * becomes the message-hint setting with no other checks or side effects.
 */
package com.caldetec.mobile.ui.activity;

import android.widget.CompoundButton;

import com.caldetec.mobile.util.NetworkSettings;

class MessageHintSwitchListener implements CompoundButton.OnCheckedChangeListener {
    MessageHintSwitchListener(SupFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every toggle is stored immediately through setMessageHintEnabled on the shared
        // NetworkSettings.
        NetworkSettings.getInstance().setMessageHintEnabled(Boolean.valueOf(isChecked));
    }

    final SupFunctionActivity activity;
}
