/*
 * Rebuilds the day wheel when the year wheel's range changes. The steps match
 * MonthScrollListener's, so a year change also updates the day count for the selected month.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.TimeRangeListener;
import com.caldetec.mobile.widget.TimeView;

class YearScrollListener implements TimeRangeListener {
    YearScrollListener(FloatDataSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChanged(TimeView time, int oldRange, int newRange) {
        // Skipped while a wheel is moving. Otherwise the day list is rebuilt for the selected year
        // and month; both entries must parse as integers.
        if (activity.wheelScrolling) {
            return;
        }

        int year = Integer.parseInt(activity.years.get(activity.yearWheel.getCurrentItem()));
        int month = Integer.parseInt(activity.months.get(activity.monthWheel.getCurrentItem()));
        // activity.days is refilled in place, not replaced, so other references to the list stay
        // valid. setupWheel then rebinds dayWheel to it.
        activity.days.clear();
        activity.days.addAll(FloatDataSelectActivity.getDays(year, month));
        activity.setupWheel(activity.dayWheel, activity.days);
    }

    final FloatDataSelectActivity activity;
}
