// Stand-in for MPAndroidChart 2.x LineDataSet (com.github.mikephil.charting.data): entries plus the look of their line.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private int highLightColor = Color.rgb(255, 187, 115);
    private int valueTextColor = Color.BLACK;
    // 以下尺寸单位为 dp
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private float valueTextSize = 10f;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private int fillAlpha = 85;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawCubic;
    private boolean drawValues = true;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    /**
     * The width is stored as given, while MPAndroidChart clamps it to the range 0.2 to 10 and
     * converts it to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Kept as given, while MPAndroidChart converts the circle size to pixels when it is set.
     */
    public void setCircleSize(float size) {
        circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /**
     * Kept as given, while MPAndroidChart converts the value text size to pixels.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
