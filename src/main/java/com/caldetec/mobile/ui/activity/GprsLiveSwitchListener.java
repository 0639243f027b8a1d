/*
 * Listener for the switch that turns live data over the mobile network on or off, writing each
 * change to the shared NetworkSettings.
 */
package com.caldetec.mobile.ui.activity;

import android.widget.CompoundButton;

import com.caldetec.mobile.util.NetworkSettings;

class GprsLiveSwitchListener implements CompoundButton.OnCheckedChangeListener {
    GprsLiveSwitchListener(SupFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every toggle is stored immediately through setGprsLiveEnabled on the shared
        // NetworkSettings.
        NetworkSettings.getInstance().setGprsLiveEnabled(Boolean.valueOf(isChecked));
    }

    /**
     * Kept from the constructor.
     */
    final SupFunctionActivity activity;
}
