/*
 * Lays its children side by side in one horizontal row and shows them one page at a time by
 * scrolling its own content. A drag scrolls the row directly; on release the page nearest the
 * release point is chosen and a Scroller animates to it, with computeScroll applying each step.
 * dispatchTouchEvent and the intercept/touch handlers share dragState, downX and lastX: dragState
 * is 0 while idle and 1 once a horizontal move passes touchSlop, and it drops back to 0 on
 * release. The first layout after attaching scrolls to currentItem. An optional PageListener hears
 * page changes and each drag step.
 */
package com.caldetec.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlideLayout extends LinearLayout {

    /**
     * Both callbacks are empty, so a subclass overrides only the one it needs; onPageSelected
     * receives the new page and the page selected before it.
     */
    public static class PageListener {

        protected void onPageSelected(int page, int lastPage) {
        }

        protected void onScrolled() {
        }
    }

    /**
     * Static, so every SlideLayout's Scroller uses this one interpolator instance.
     */
    protected static final Interpolator interpolator = new ScrollInterpolator();

    /**
     * One-shot flag: set on attach and cleared by the first layout that has children, so the saved
     * page is applied once per attach.
     */
    protected boolean attachedToWindow;

    protected PageListener listener;

    protected Scroller scroller;

    protected int currentItem = 0;

    protected int dragState = 0;

    protected int touchSlop;

    protected VelocityTracker velocityTracker;

    protected boolean canDrag = true;

    protected int minFlingVelocity;

    protected int maxFlingVelocity;

    /**
     * Mirrors the last request from a child, so dispatchTouchEvent stops steering the parent while
     * a child wants the touch.
     */
    boolean disallowIntercept = false;

    /**
     * lastX is the x of the last event used for scrolling and downX the x of ACTION_DOWN; both are
     * set only in onInterceptTouchEvent, which sees every down.
     */
    float lastX;
    float lastY;
    float downX;
    float downY;

    public SlideLayout(Context context) {
        super(context);
        init();
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        scroller = new Scroller(getContext(), interpolator);

        final ViewConfiguration config = ViewConfiguration.get(getContext());
        // Half the system slop, so a drag starts after a shorter move than the platform default.
        touchSlop = config.getScaledTouchSlop() / 2;
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachedToWindow = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures to the widest and tallest visible child plus padding, not to the sum of widths;
        // the other pages lie beyond the edge and are reached by scrolling.
        final int childCount = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }

        // With an unspecified height, MATCH_PARENT children are measured again at exactly the
        // tallest height, e.g. a 100 px child beside a 300 px sibling is stretched to 300.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                final ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (child.getVisibility() != GONE && lp.height == LayoutParams.MATCH_PARENT) {
                    measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
                }
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child, GONE ones included, starts where the previous one ends, at top 0; padding
        // is not applied here.
        int left = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
            left += childWidth;
        }

        // Scrolling to a page reads child positions, which exist only after the first layout
        // pass that has children.
        if (attachedToWindow && childCount > 0) {
            setCurrentItem(currentItem);
            attachedToWindow = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Claims the gesture from the parent on down and returns it on up or cancel. Before a drag
        // starts, a move hands control back only when this row cannot scroll further that way;
        // e.g. on page 0 a finger moving right gives canScroll false, so the parent may intercept.
        if (!disallowIntercept) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragState == 0)  {
                        getParent().requestDisallowInterceptTouchEvent(canScroll(ev.getX() - downX));
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * x is the offset from the down point; negative means the finger moved left, which scrolls
     * forward. maxDist is the last child's right edge minus the first child's width, e.g. three
     * 400 px pages give 1200 - 400 = 800, the scrollX of the last page.
     */
    private boolean canScroll(float x) {
        float scrollX = getScrollX();
        View lastChild = getChildAt(getChildCount() - 1);
        View firstChild = getChildAt(0);
        int maxDist = lastChild.getRight() - firstChild.getWidth();
        return (x < 0 && scrollX < maxDist) || (x > 0 && scrollX > 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging turned off, the layout neither intercepts nor consumes touches, so its
        // children get them unchanged.
        if (!canDrag) {
            return false;
        }
        boolean intercept = false;
        final float x = ev.getX();
        final float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settle animation so the drag continues from the current
                // position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                dragState = scroller.isFinished() ? 0 : 1;
                lastX = x;
                downX = x;
                lastY = y;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts here; vertical movement never starts a drag.
                final int xDiff = (int)Math.abs(x - lastX);
                if (xDiff > touchSlop && dragState == 0) {
                    dragState = 1;
                    intercept = true;
                }
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move past the slop only starts the drag; lastX is not updated here, so
                // the next move scrolls by the full distance from the down point.
                final int xMoveDiff = (int)Math.abs(x - lastX);
                if (xMoveDiff > touchSlop && dragState == 0) {
                    dragState = 1;
                    return true;
                }
                if (dragState == 1) {
                    // Positive when the finger moved left, which raises scrollX toward later
                    // pages.
                    int offX = (int)(lastX - x);
                    lastX = x;
                    lastY = y;
                    int p = getScrollX();
                    if (offX < 0) {
                        if (p > 0) {
                            scrollBy (offX, 0);
                        } else {
                            scrollTo(0, 0);
                        }
                    } else if (offX > 0) {
                        // The furthest scroll is the last child's right edge minus the view width;
                        // past it the position is pinned there.
                        int right = getChildAt(getChildCount() - 1).getRight();
                        if (right - p - getWidth() > 0) {
                            scrollBy (offX, 0);
                        } else {
                            scrollTo(right - getWidth(), 0);
                        }
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The grandparent is asked too, so an outer container two levels up also stops
                    // intercepting during the drag.
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    if (listener != null) {
                        listener.onScrolled();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragState == 1) {
                    // Velocity in pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int initialVelocity = (int) velocityTracker.getXVelocity();

                    // A forward swipe tests the view's right edge and a backward swipe its left
                    // edge; the child containing that edge and the edge's side of its midpoint
                    // choose the page. E.g. 400 px pages, scrollX 500, moving forward: edge 900
                    // lies in child 2 (800–1200, middle 1000), 900 < 1000, so page 1. On a shared
                    // boundary both children match and the later one wins.
                    int position = currentItem;
                    if (x < downX) {
                        int p = getScrollX() + getWidth();
                        for (int i = 0, count = getChildCount(); i < count; i++) {
                            View view = getChildAt(i);
                            if (view.getLeft() <= p && view.getRight() >= p) {
                                position = p < (view.getLeft() + view.getRight()) / 2 ? i - 1 : i;
                            }
                        }
                    } else {
                        int p = getScrollX();
                        for (int i = 0, count = getChildCount(); i < count; i++) {
                            View view = getChildAt(i);
                            if (view.getLeft() <= p && view.getRight() >= p) {
                                position = p < (view.getLeft() + view.getRight()) / 2 ? i : i + 1;
                            }
                        }
                    }
                    // scrollToItem takes a duration in ms: a fling takes the time its speed needs to
                    // cross the width, at most 700, and a slower release the default duration.
                    final int speed = Math.abs(initialVelocity);
                    // E.g. width 400 and a speed of 2000 px/s give 400 * 1000 / 2000 = 200 ms; at
                    // 500 px/s the result 800 is capped to 700.
                    scrollToItem(position, speed < minFlingVelocity ? null : Math.min(700, getWidth() * 1000 / speed));

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    // Back to idle; the tracker is released only at the end of a drag.
                    dragState = 0;
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; each call applies the Scroller's next position
        // and requests another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public int getCurrent() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        scrollToItem(position, null);
    }

    public void setCurrentItem(int position, Integer scrollDuration) {
        scrollToItem(position, scrollDuration);
    }

    /**
     * Clamps the page into range, notifies the listener with the old currentItem before replacing
     * it, and aims at the child's left edge unless that would show space past the last child. E.g.
     * width 400 and widths 400, 400, 200: the last right edge is 1000, page 2's left 800 + 400 >
     * 1000, so the target is 600.
     */
    protected void scrollToItem(int position, Integer scrollDuration) {
        final int childCount = getChildCount();
        if(position<0){
            position = 0;
        }
        if (position >= childCount) {
            position = childCount > 0 ? childCount - 1 : 0;
        }

        if (listener != null) {
            // Fires even when the page does not change.
            listener.onPageSelected(position, currentItem);
        }

        currentItem = position;
        View child = getChildAt(position);
        int left = child.getLeft();
        View childLast = getChildAt(childCount-1);
        int maxLeft = childLast.getRight() - getWidth();
        int dx =(left + getWidth() > childLast.getRight()) ? maxLeft:left;
        int distance = dx - getScrollX();

        // the given value is used directly as the scroll duration
        int duration;
        if (scrollDuration == null) {
            // Default duration is 2 ms per pixel, capped at 700: 200 px gives 400 ms, 500 px gives
            // 700.
            scrollDuration = Math.abs(distance) * 2;
            duration = scrollDuration > 700 ? 700 : scrollDuration;
        } else {
            duration = scrollDuration;
        }
        // Starts from the current scroll position, so an interrupted animation or a drag continues
        // smoothly.
        scroller.startScroll(getScrollX(), getScrollY(), distance, getScrollY(), duration);
        invalidate();
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }
}
