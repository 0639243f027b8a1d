/*
 * Open and close hooks for FloatDataSelectActivity's month wheel. They work with the range
 * listeners through the shared wheelScrolling flag.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.TimeActionListener;
import com.caldetec.mobile.widget.TimeView;
import com.caldetec.mobile.widget.WheelTextAdapter;

/**
 * While the month wheel moves, wheelScrolling is set so day recomputation is skipped. On close it is
 * cleared and the month adapter is rebuilt at the stopped item.
 */
class MonthChangeListener implements TimeActionListener {
    MonthChangeListener(FloatDataSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen(TimeView time) {
        activity.wheelScrolling = true;
    }

    @Override
    public void onClose(TimeView time) {
        activity.wheelScrolling = false;
        // A new WheelTextAdapter over the same months list marks the stopped item as current.
        // onClose itself never rebuilds the day list; only the range listeners do that, and only
        // while wheelScrolling is false.
        WheelTextAdapter adapter = new WheelTextAdapter(activity, activity.months);
        adapter.setCurrentIndex(time.getCurrentItem());
        activity.monthWheel.setViewAdapter(adapter);
    }

    final FloatDataSelectActivity activity;
}
