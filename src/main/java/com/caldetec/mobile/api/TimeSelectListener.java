/*
 * Callback receiving a TimeView and the index selected in it.
 */
package com.caldetec.mobile.api;

import com.caldetec.mobile.widget.TimeView;

public interface TimeSelectListener {
    void onTimeSelected(TimeView timeView, int selectIndex);
}
