/*
 * Ends a dismissal. When the out animation finishes, the listener posts a DismissRunnable to the
 * picker's decorView, which later removes the overlay. Start and repeat events are ignored.
 */
package com.bigkoo.pickerview.view;

import android.view.animation.Animation;

/**
 * 动画
 */
class DismissAnimationListener implements Animation.AnimationListener {
    /**
     * Read by DismissRunnable to reach the picker.
     */
    final BasePickerView picker;

    DismissAnimationListener(BasePickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * 启用消失线程，去除内容view
     * @param animation
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal is posted to decorView so that it runs after this callback returns, not while the
        // animation is still ending.
        picker.decorView.post(new DismissRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
