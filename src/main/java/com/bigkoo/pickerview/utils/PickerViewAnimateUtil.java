// Stand-in for Android-PickerView's PickerViewAnimateUtil (com.bigkoo.pickerview.utils): bottom slide animations.
package com.bigkoo.pickerview.utils;

import com.bigkoo.pickerview.R;

public class PickerViewAnimateUtil {
    /**
     * @param gravity 只支持 Gravity.BOTTOM
     * @param in      true 为进入动画, false 为退出动画
     */
    public static int getAnimationResource(int gravity, boolean in) {
        // Only in picks the resource. Every gravity gets the same bottom slide pair.
        return in ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
    }
}
