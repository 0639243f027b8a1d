// Stand-in for MPAndroidChart 2.x Easing (com.github.mikephil.charting.animation): the easing options LineChart.animateX takes.
package com.github.mikephil.charting.animation;

public class Easing {

    /**
     * Only two easing options exist in this stub, while MPAndroidChart's EasingOption has many
     * more, such as EaseInCubic.
     */
    public enum EasingOption {
        Linear, EaseInOutQuad
    }
}
