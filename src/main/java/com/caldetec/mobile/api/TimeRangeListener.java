/*
 * Callback receiving a TimeView along with its new left and right indices.
 */
package com.caldetec.mobile.api;

import com.caldetec.mobile.widget.TimeView;

public interface TimeRangeListener {
    public void onRangeChanged(TimeView timeView, int leftIndex, int rightIndex);
}
