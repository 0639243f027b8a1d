/*
 * Per-frame listener for SwipeMenuView's close animation. The animator must produce Integer
 * values, because each value is cast and applied as scrollX while scrollY stays 0.
 */
package com.caldetec.mobile.widget;

import android.animation.ValueAnimator;

/**
 * 关闭菜单动画：每一帧把 SwipeMenuView 横向滚动到动画当前值（终点为 0）。
 */
class CloseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SwipeMenuView menuView;

    CloseUpdateListener(SwipeMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        menuView.scrollTo((Integer) animation.getAnimatedValue(), 0);
    }
}
