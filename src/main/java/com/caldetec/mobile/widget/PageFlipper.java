/*
 * Looping banner built on ViewPager. setUrlPaths builds n+2 ImageViews and an adapter over them.
 * FlipTask advances one page on a Handler every FLIP_INTERVAL, and LoopPageListener snaps a copy
 * page to its real page once scrolling stops. Page listeners added by callers are wrapped so they
 * see image positions. A touch pauses the timer, and setCanScroll can block swipes. startFlipping
 * and stopFlipping own the timer.
 */
package com.caldetec.mobile.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.entity.ImageInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播广告条。n 张图共 n+2 页：第 0 页是最后一张的副本，第 n+1 页是第一张的副本，
 * 真实的图在第 1..n 页；停在副本上时无动画地跳到对应的真实页。
 * 页面监听收到从 0 数的图片位置，副本页报 n（第一张的副本）和 n+1（最后一张的副本）；
 * 点击回调的 position 是原始位置（副本按对应的真实页算），即第 i 张图（从 0 数）报 i + 1。
 */
public class PageFlipper extends ViewPager {

    private static final int FLIP_INTERVAL = 4000;// 自动翻页间隔（毫秒）

    private final List<ImageView> pages = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance, so removeCallbacks(flipTask) always finds the task that was
     * posted.
     */
    private final Runnable flipTask = new FlipTask();

    private int count;// 真实图片数
    private boolean canScroll = true;
    private boolean flipping;
    private OnItemClickListener itemClickListener;

    public PageFlipper(Context context) {
        super(context);
        init();
    }

    public PageFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Calls super directly so this internal listener is not wrapped by the override below.
        super.addOnPageChangeListener(new LoopPageListener());
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Every external listener is wrapped, so callers never receive raw page indexes.
        super.addOnPageChangeListener(new ImagePageListener(listener));
    }

    public void setUrlPaths(List<ImageInfo> images) {
        count = images.size();
        pages.clear();
        if (count > 0) {
            for (int i = 0; i < count + 2; i++) {
                // Maps page i to an image, for example with count 3 pages 0 to 4 show images 2, 0,
                // 1, 2, 0.
                ImageInfo image = images.get((i + count - 1) % count);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each page gets its own click listener, but the listener reports the current
                // item, not the index of its own page.
                imageView.setOnClickListener(new PageClickListener());
                if (!TextUtils.isEmpty(image.getImageUrl())) {
                    Picasso.with(getContext()).load(image.getImageUrl()).into(imageView);
                }
                pages.add(imageView);
            }
        }
        // A new adapter is set even when count is 0, which leaves the pager empty.
        setAdapter(new FlipperAdapter());
        if (count > 0) {
            // Page 1 holds the first real image, and the jump is made without animation.
            setCurrentItem(1, false);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void startFlipping() {
        flipping = true;
        // Removing first keeps at most one flip pending, so repeated calls restart the interval
        // instead of speeding it up.
        handler.removeCallbacks(flipTask);
        handler.postDelayed(flipTask, FLIP_INTERVAL);
    }

    public void stopFlipping() {
        flipping = false;
        handler.removeCallbacks(flipTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时暂停自动翻页，抬起后重新计时
        if (flipping) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(flipTask);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(flipTask);
                handler.postDelayed(flipTask, FLIP_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canScroll false, swipes are neither intercepted nor handled, while child pages
        // still receive clicks.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending task is removed; flipping stays true.
        handler.removeCallbacks(flipTask);
        super.onDetachedFromWindow();
    }

    /**
     * 副本页对应的真实页位置：0 → n，n+1 → 1，其余不变。
     */
    private int realPosition(int position) {
        // With count 3: page 0 maps to 3, page 4 maps to 1, and page 2 stays 2.
        if (position == 0) {
            return count;
        }
        if (position == count + 1) {
            return 1;
        }
        return position;
    }

    private class FlipTask implements Runnable {
        @Override
        public void run() {
            // With one image or none there is nothing to flip to, but the task still posts itself
            // again.
            if (count > 1) {
                // Moving from page n to n+1 lands on the copy of the first image, and
                // LoopPageListener then jumps to page 1.
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, FLIP_INTERVAL);
        }
    }

    private class PageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, realPosition(getCurrentItem()));
            }
        }
    }

    /**
     * 滑动停下后，若停在副本页，无动画跳到对应的真实页。
     */
    private class LoopPageListener extends SimpleOnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // With a single image the copy pages are not snapped back, which matches FlipTask
            // never moving.
            if (state == SCROLL_STATE_IDLE && count > 1) {
                int position = getCurrentItem();
                if (position != realPosition(position)) {
                    setCurrentItem(realPosition(position), false);
                }
            }
        }
    }

    private class ImagePageListener implements OnPageChangeListener {
        final OnPageChangeListener listener;

        ImagePageListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        private int imagePosition(int position) {
            // With count 3: page 0 maps to 4, pages 1 to 3 map to 0 to 2, and page 4 maps to 3.
            return position == 0 ? count + 1 : position - 1;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            listener.onPageScrolled(imagePosition(position), positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(imagePosition(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private class FlipperAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Always count + 2, or 0 when there are no images.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // Pages are built once in setUrlPaths and reused: this only attaches a page, and
            // destroyItem only detaches it.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
