/*
 * Decelerating interpolator: output climbs fast, so t=0.5 already gives 1 - 0.5^5 ≈ 0.969, then
 * levels at 1.
 */
package com.caldetec.mobile.widget;

import android.view.animation.Interpolator;

/**
 * 减速插值器：开始快、结束慢（1 - (1 - t)^5）。
 */
public class ScrollInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
