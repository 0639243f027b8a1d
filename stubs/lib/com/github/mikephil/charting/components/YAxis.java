// Stand-in for MPAndroidChart 2.x YAxis (com.github.mikephil.charting.components): value range, label count and label format of a side axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency axisDependency;
    private boolean customMin, customMax;
    private float axisMinValue, axisMaxValue;
    private boolean startAtZero = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private YAxisValueFormatter valueFormatter;

    public YAxis(AxisDependency position) {
        axisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisMinValue(float min) {
        customMin = true;
        axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        customMax = true;
        axisMaxValue = max;
    }

    public void setStartAtZero(boolean enabled) {
        startAtZero = enabled;
    }

    /**
     * Lowest and highest value shown for data between dataMin and dataMax: a set limit wins,
     * otherwise the data bound (stretched to 0 when startAtZero). An empty range is widened by 1.
     */
    public float[] getRange(float dataMin, float dataMax) {
        // No space is added beyond the data here, while MPAndroidChart by default pads the axis
        // range by ten percent at the top and at the bottom.
        float min = customMin ? axisMinValue : (startAtZero ? Math.min(0, dataMin) : dataMin);
        float max = customMax ? axisMaxValue : (startAtZero ? Math.max(0, dataMax) : dataMax);
        if (max - min == 0) {
            min -= 1;
            max += 1;
        }
        return new float[]{min, max};
    }

    // force: exactly count labels from min to max (the stand-in always spaces them evenly)
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
