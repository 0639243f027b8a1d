/*
 * Listener for the switch that turns image loading over the mobile network on or off, writing each
 * change to the shared NetworkSettings.
 */
package com.caldetec.mobile.ui.activity;

import android.widget.CompoundButton;

import com.caldetec.mobile.util.NetworkSettings;

class GprsPicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    GprsPicSwitchListener(SupFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every toggle writes the switch state straight to the shared NetworkSettings instance.
        NetworkSettings.getInstance().setGprsPhotoEnabled(Boolean.valueOf(isChecked));
    }

    /**
     * Kept from the constructor.
     */
    final SupFunctionActivity activity;
}
