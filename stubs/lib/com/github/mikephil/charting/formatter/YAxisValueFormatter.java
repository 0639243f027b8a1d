// Stand-in for MPAndroidChart 2.x YAxisValueFormatter (com.github.mikephil.charting.formatter): text of a Y axis label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
