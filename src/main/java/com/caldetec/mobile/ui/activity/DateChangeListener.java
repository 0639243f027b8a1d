package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.TimeActionListener;
import com.caldetec.mobile.widget.TimeView;
import com.caldetec.mobile.widget.WheelTextAdapter;

class DateChangeListener implements TimeActionListener {
    DateChangeListener(FloatDataSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen(TimeView time) {
    }

    /**
     * The day wheel never touches wheelScrolling. On close it rebuilds the day adapter, then shows
     * the selected date in the title.
     */
    @Override
    public void onClose(TimeView time) {
        WheelTextAdapter adapter = new WheelTextAdapter(activity, activity.days);
        adapter.setCurrentIndex(time.getCurrentItem());
        activity.dayWheel.setViewAdapter(adapter);
        activity.titleView.setText(activity.getSelectedDate());
    }

    final FloatDataSelectActivity activity;
}
