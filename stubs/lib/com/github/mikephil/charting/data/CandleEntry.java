// Stand-in for MPAndroidChart 2.x CandleEntry (com.github.mikephil.charting.data): only the high is kept.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float high;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close) {
        super((shadowH + shadowL) / 2f, xIndex);
        this.high = shadowH;
    }

    public float getHigh() {
        return high;
    }
}
