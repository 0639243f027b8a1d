/*
 * After layout, stores in holder.pageOffset the horizontal distance between the first two
 * indicator dots, which BannerPageListener multiplies by the page index; with one or no banner the
 * value is left unchanged.
 */
package com.caldetec.mobile.ui.home;

import android.view.ViewTreeObserver;

class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BannerHolder holder;

    BannerLayoutListener(BannerHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {

        if (holder.banners.size() > 1) {
            holder.pageOffset = holder.pointsLayout.getChildAt(1).getLeft()
                    - holder.pointsLayout.getChildAt(0).getLeft();
        }
    }

}
