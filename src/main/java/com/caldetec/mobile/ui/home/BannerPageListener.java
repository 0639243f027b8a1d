/*
 * Moves the red indicator when the banner page changes, setting its left margin to the page index
 * times holder.pageOffset.
 */
package com.caldetec.mobile.ui.home;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

class BannerPageListener implements ViewPager.OnPageChangeListener {

    final BannerHolder holder;

    BannerPageListener(BannerHolder holder) {

        this.holder = holder;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {

        // 将红点移动到当前页对应的页点位置
        holder.currentPage = position;
        // Pages at index size and size + 1 leave the indicator where it is. Example: with three
        // banners and pageOffset 30, page 2 gives a margin of 60, while pages 3 and 4 are skipped.
        if (holder.currentPage != holder.banners.size()
                && holder.currentPage != holder.banners.size() + 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.redPoint
                    .getLayoutParams();

            layoutParams.leftMargin = Math.round(holder.currentPage * holder.pageOffset);
            holder.redPoint.setLayoutParams(layoutParams);
        }
    }

}
