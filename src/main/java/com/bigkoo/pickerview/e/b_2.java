package com.bigkoo.pickerview.e;

import android.view.animation.Animation;

/**
 * 动画
 */
class b_2 implements Animation.AnimationListener {
    final a_2 a;

    b_2(a_2 picker) {
        this.a = picker;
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
        // Removal is posted to d so that it runs after this callback returns, not while the
        // animation is still ending.
        a.d.post(new c(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
