/*
 * Per-frame listener for the open animation, with the same body as CloseUpdateListener. Each
 * animated value must be an Integer and is applied as the horizontal scroll offset.
 */
package com.caldetec.mobile.widget;

import android.animation.ValueAnimator;

/**
 * 展开菜单动画：每一帧把 SwipeMenuView 横向滚动到动画当前值。
 */
class OpenUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SwipeMenuView menuView;

    OpenUpdateListener(SwipeMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        menuView.scrollTo((Integer) animation.getAnimatedValue(), 0);
    }
}
