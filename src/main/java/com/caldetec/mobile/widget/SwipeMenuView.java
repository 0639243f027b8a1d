/*
 * Shows a row whose first child is the content, laid out at full screen width, and whose other
 * children form a menu placed off-screen, to its left by default or to its right when startSide is
 * true. Horizontal drags in dispatchTouchEvent scroll the row; on release, a fast fling's
 * direction or the distance dragged decides whether openMenu or closeMenu animates the scroll. The
 * static tracking and openedMenu fields are shared by every instance: one row handles a gesture at
 * a time, and touching another row closes the open one. onInterceptTouchEvent keeps taps on the
 * content of an open row, and on a blocked gesture, from reaching the children.
 */
package com.caldetec.mobile.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

public class SwipeMenuView extends ViewGroup {

    private int touchSlop;                      // 系统判定为滑动的最小距离
    private int screenWidth;                    // 屏幕宽度
    private int openThreshold;                  // 展开菜单的临界值

    private int menuWidth;                      // 菜单的宽度
    /**
     * Tallest visible child plus its vertical margins, recomputed on each measure.
     */
    private int maxChildHeight;

    private VelocityTracker velocityTracker;    // 获取手指的速率
    private int maxFlingVelocity;               // 最大的快速移动速率
    private int pointerId;                      // pointer的ID，多指触屏时用

    private PointF lastPoint = new PointF();    // 手指最后触摸的点
    private boolean swipeEnabled = true;

    private boolean allowSwitch = true;         // 触摸时关闭了其他已打开的菜单，是否屏蔽本次手势
    private boolean blockGesture = false;       // 在dispatchTouchEvent当中使用，这个参数为true的话，
    // 就直接交给super.dispatchTouchEvent去分发，所有自定义的手势、滑动都不能使用了。

    private static boolean tracking = false;           // 是否正在被swipe
    private static SwipeMenuView openedMenu;           // 当前打开的SwipeMenuView

    /**
     * False puts the menu left of the content, so opening scrolls to -menuWidth; true puts it
     * right, scrolling to +menuWidth.
     */
    private boolean startSide = false;

    /**
     * Kept so a new open or close can cancel the one still running.
     */
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SwipeMenuView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    /**
     * When false, dispatchTouchEvent passes every event straight to the children.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnabled = swipeEnable;
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        menuWidth = 0;
        maxChildHeight = 0;
        int count = getChildCount();
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only a non-exact height lets MATCH_PARENT children need a second pass.
        final boolean heightNotExact = heightSpecMode != MeasureSpec.EXACTLY;

        boolean hasMatchParentChild = false;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility()!=GONE){
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight() + childParams.topMargin + childParams.bottomMargin);
                hasMatchParentChild = hasMatchParentChild ||
                        (heightNotExact && childParams.height == MarginLayoutParams.MATCH_PARENT);
                // Every visible child after the content adds its measured width to the menu width;
                // margins are not included.
                if (i>0){
                    menuWidth += child.getMeasuredWidth();
                }
            }
        }
        // The width is always the screen width, whatever the spec says. The height is the tallest
        // child plus its margins and the row's padding.
        setMeasuredDimension(screenWidth, maxChildHeight + getPaddingTop() + getPaddingBottom());
        // E.g. two 120 px buttons give menuWidth 240 and a threshold of 96 px.
        openThreshold = menuWidth * 4 / 10;
        if (hasMatchParentChild) {
            remeasureMatchParent(count, widthMeasureSpec);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get MarginLayoutParams, which the casts in onMeasure and
        // remeasureMatchParent depend on.
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Pins each MATCH_PARENT child's width to its measured width so the second pass changes only
     * the height, then restores the declared width for the next measure.
     */
    private void remeasureMatchParent(int childCount, int widthSpec) {
        int newHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                if (childParams.height == MarginLayoutParams.MATCH_PARENT) {
                    int oldWidth = childParams.width;
                    childParams.width = child.getMeasuredWidth();
                    measureChildWithMargins(child, widthSpec, 0,  newHeightSpec, 0);
                    childParams.width = oldWidth;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int sum = 0;
        // Children are placed in this row's own coordinates, not at its left in the parent.
        l = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content is laid out at screen width whatever it measured, so it fills the row
            // when scrollX is 0.
            if (i == 0){
                child.layout(l, getPaddingTop(), l + screenWidth,
                        getPaddingTop() + child.getMeasuredHeight());
                l = l + screenWidth;
            } else {
                // At the start side the menu follows the content in child order. Otherwise each
                // child goes left of the previous one from 0, e.g. widths 100 and 80 give child 1
                // at -100..0 and child 2 at -180..-100.
                if (startSide) {
                    child.layout(l, getPaddingTop(), l + child.getMeasuredWidth(),
                            getPaddingTop() + child.getMeasuredHeight());
                    l = l + child.getMeasuredWidth();
                } else {
                    child.layout(sum - child.getMeasuredWidth(), getPaddingTop(),
                            sum, getPaddingTop() + child.getMeasuredHeight());
                    sum = sum - child.getMeasuredWidth();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.dispatchTouchEvent(event);
        }

        // Every event reaches the tracker, including those of a blocked gesture.
        trackVelocity(event);
        final VelocityTracker velocityTracker = this.velocityTracker;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                blockGesture = false;
                // A down while another row is already tracking is refused, so that row keeps the
                // gesture.
                if (!tracking) {
                    tracking = true;
                    lastPoint.set(event.getRawX(), event.getRawY());

                    // Touching a different row closes the open one; blockGesture takes allowSwitch
                    // so the rest of this gesture can be ignored.
                    if (openedMenu != null) {
                        if (openedMenu != this) {
                            openedMenu.closeMenu();
                            openedMenu = null;
                            blockGesture = allowSwitch;
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // The first pointer's id is the one read back for the release velocity.
                    pointerId = event.getPointerId(0);
                } else {
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!blockGesture) {
                    // A release faster than 1000 px/s follows its direction: a leftward fling
                    // (negative vX) opens a start-side menu and closes the other kind, and a
                    // rightward fling does the reverse. A slower release opens only past
                    // openThreshold, e.g. scrollX -120 with a threshold of 96 opens.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float vX = velocityTracker.getXVelocity(pointerId);
                    int threshold = 1000;
                    if (Math.abs(vX) > threshold) {
                        if (vX < -threshold) {
                            if (startSide) {
                                openMenu();
                                openedMenu = this;
                            } else {
                                closeMenu();
                            }
                        } else {
                            if (startSide) {
                                closeMenu();
                            } else {
                                openMenu();
                                openedMenu = this;
                            }
                        }
                    } else {
                        if (Math.abs(getScrollX()) > openThreshold) {
                            openMenu();
                            openedMenu = this;
                        } else {
                            closeMenu();
                        }
                    }
                }
                releaseVelocityTracker();
                // Cleared even after a blocked gesture, so the next down can start tracking.
                tracking = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!blockGesture) {
                    // Raw screen coordinates; dx is positive when the finger moved left.
                    float dx = lastPoint.x - event.getRawX();
                    // Once the finger has moved, or the row is already scrolled, by more than 10
                    // px, the parent is kept from taking the gesture.
                    if (Math.abs(dx) > 10 || Math.abs(getScrollX()) > 10) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    scrollBy((int) dx, 0);
                    // Keeps scrollX between 0 and menuWidth on the start side, and between
                    // -menuWidth and 0 otherwise.
                    if (startSide) {
                        if (getScrollX() < 0) {
                            scrollTo(0, 0);
                        }
                        if (getScrollX() > menuWidth) {
                            scrollTo(menuWidth, 0);
                        }
                    } else {
                        if (getScrollX() < -menuWidth) {
                            scrollTo(-menuWidth, 0);
                        }
                        if (getScrollX() > 0) {
                            scrollTo(0, 0);
                        }
                    }
                    lastPoint.set(event.getRawX(), event.getRawY());
                }
                break;
            }
        }
        // Children still get every event, so clicks on the content and menu keep working.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lifting on the visible content of an open row is taken from the children, so the tap
        // reaches no child as a click. E.g. not at the start side with scrollX -240, the content
        // starts at x 240 and any release at x > 240 is taken.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (startSide) {
                    if (getScrollX() > touchSlop && ev.getX() < getWidth() - getScrollX()) {
                        return true;
                    }
                } else {
                    if (-getScrollX() > touchSlop && ev.getX() > -getScrollX()) {
                        return true;
                    }
                }
            default:
                break;
        }
        // During a blocked gesture every event is taken, so the children see a cancel and no
        // click.
        if (blockGesture) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void openMenu() {
        // A running open or close animation stops first, so only one moves the row.
        if (openAnimator != null) openAnimator.cancel();
        if (closeAnimator != null) closeAnimator.cancel();
        // The overshoot interpolator carries the scroll past the target before it settles.
        openAnimator = ValueAnimator.ofInt(getScrollX(), startSide ? menuWidth : -menuWidth);
        openAnimator.addUpdateListener(new OpenUpdateListener(this));
        openAnimator.setInterpolator(new OvershootInterpolator());
        openAnimator.setDuration(300).start();
    }

    public void closeMenu() {
        if (openAnimator != null) openAnimator.cancel();
        if (closeAnimator != null) closeAnimator.cancel();
        // Always animates back to scrollX 0; the anticipate interpolator first moves slightly the
        // other way.
        closeAnimator = ValueAnimator.ofInt(getScrollX(), 0);
        closeAnimator.addUpdateListener(new CloseUpdateListener(this));
        closeAnimator.setInterpolator(new AnticipateInterpolator());
        closeAnimator.setDuration(300).start();
    }

    /**
     * 记录滑动速度
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            // Cleared before recycling; the next gesture obtains a fresh tracker.
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the shared reference so a later touch on another row does not try to close a
        // detached view.
        if (this == openedMenu) {
            openedMenu.closeMenu();
            openedMenu = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 避免因为无意间swipe而触发LongClickListener
     */
    @Override
    public boolean performLongClick() {
        // Returning false reports the long click as not handled.
        return Math.abs(getScrollX()) > touchSlop ? false : super.performLongClick();
    }
}
