/*
 * Open and close hooks for FloatDataSelectActivity's year wheel. They mirror MonthChangeListener
 * and share the same wheelScrolling flag with both range listeners.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.TimeActionListener;
import com.caldetec.mobile.widget.TimeView;
import com.caldetec.mobile.widget.WheelTextAdapter;

/**
 * While the year wheel moves, wheelScrolling is set so day recomputation is skipped. On close it is
 * cleared and the year adapter is rebuilt at the stopped item.
 */
class YearChangeListener implements TimeActionListener {
    YearChangeListener(FloatDataSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen(TimeView time) {
        activity.wheelScrolling = true;
    }

    @Override
    public void onClose(TimeView time) {
        activity.wheelScrolling = false;
        // Installs a new adapter over the unchanged years list so that the stopped item is shown
        // as current. The day list is left for the range listeners to rebuild.
        WheelTextAdapter adapter = new WheelTextAdapter(activity, activity.years);
        adapter.setCurrentIndex(time.getCurrentItem());
        activity.yearWheel.setViewAdapter(adapter);
    }

    final FloatDataSelectActivity activity;
}
