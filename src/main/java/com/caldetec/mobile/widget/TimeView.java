/*
 * Draws a vertical wheel of WheelTextAdapter items and turns touch into scrolling. onTouchEvent
 * feeds drag deltas to doScroll. On release the view either flings the Scroller or justifies.
 * computeScroll then replays Scroller positions through the same doScroll until a fling ends, and
 * runs a short justify animation that brings the offset to zero before finishScrolling. doScroll
 * is the only code that moves scrollingOffset while scrolling, so every item change is reported
 * through changeItem. scrollState decides which phase is active and ties one onOpen and one
 * onClose to each gesture.
 */
package com.caldetec.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.caldetec.mobile.api.TimeActionListener;
import com.caldetec.mobile.api.TimeRangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：当前项居中，上下各显示两项。
 * 手指拖动开始时回调 TimeActionListener.onOpen，每经过一项回调 TimeRangeListener.onRangeChanged，
 * 停稳后回调 onClose；若停下的项与开始时不同，onClose 之后再回调一次 onRangeChanged(开始项, 停下项)
 * （日期选择页在滚动中忽略 onRangeChanged，靠这一次更新天数）。
 * setCurrentItem 改变当前项时也回调 onRangeChanged。
 */
public class TimeView extends View {

    /**
     * Sets the measured height at five rows; onDraw also uses it to work out how many neighbours
     * to paint.
     */
    private static final int VISIBLE_ITEMS = 5;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PRESSED = 1;// 按下但还没拖动
    private static final int STATE_DRAGGING = 2;
    private static final int STATE_FLING = 3;
    private static final int STATE_JUSTIFY = 4;// 回正到最近的一项

    private final List<TimeActionListener> changingListeners = new ArrayList<>();
    private final List<TimeRangeListener> scrollingListeners = new ArrayList<>();

    private WheelTextAdapter adapter;
    private int currentItem;
    private int scrollingOffset;// 当前项偏离中心的像素，正数表示向下
    private int itemHeight;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int scrollState = STATE_IDLE;
    private int startItem;// 本次滚动开始时的项
    /**
     * Y of the last consumed move, advanced only by the whole-pixel delta, so fractional movement
     * carries into the next event.
     */
    private float lastY;
    /**
     * Scroller Y seen at the previous frame. Both fling and justify start the Scroller at 0, so
     * subtracting gives per-frame deltas.
     */
    private int lastScrollerY;

    public TimeView(Context context) {
        super(context);
        init(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Row height is 40dp in pixels, e.g. 120 px at density 3; offsets and measured sizes are
        // all derived from it.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(2);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        // 新数据可能更短（如天数），当前项不超出范围
        int count = adapter.getItemsCount();
        // Example: currentItem 30 with a new 28-item list becomes 27, and an empty list gives 0.
        // This clamp writes the field directly, so no onRangeChanged is sent.
        if (currentItem > count - 1) {
            currentItem = Math.max(count - 1, 0);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamped into range, so setCurrentItem(-5) selects item 0. The offset is zeroed so the
        // redraw shows the new item centred.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        scrollingOffset = 0;
        changeItem(index);
        invalidate();
    }

    public void addChangingListener(TimeActionListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(TimeRangeListener listener) {
        scrollingListeners.add(listener);
    }

    private void changeItem(int index) {
        // Setting the same index again notifies nobody.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (TimeRangeListener listener : scrollingListeners) {
            listener.onRangeChanged(this, old, index);
        }
    }

    /**
     * 内容移动 delta 像素，经过半项即换当前项；两端不越界。
     */
    private void doScroll(int delta) {
        int count = adapter.getItemsCount();
        scrollingOffset += delta;
        // Rounding switches items at half a row. With itemHeight 120, an offset of +61 rounds to 1
        // and selects the item above (currentItem - 1), while +59 keeps the current item.
        int pos = currentItem - Math.round((float) scrollingOffset / itemHeight);
        pos = Math.max(0, Math.min(pos, count - 1));
        if (pos != currentItem) {
            // Re-bases the offset on the new item so the drawing doesn't jump: from item 5 at +61,
            // pos is 4 and the offset becomes 61 - 120 = -59.
            scrollingOffset -= (currentItem - pos) * itemHeight;
            changeItem(pos);
        }
        // At either end the wheel can't move past the first or last item. The overshoot is dropped
        // and any fling is stopped, so computeScroll sees the Scroller as finished.
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    private void startJustify() {
        if (scrollingOffset != 0) {
            scrollState = STATE_JUSTIFY;
            lastScrollerY = 0;
            // Animates the leftover offset to zero over 200 ms. The Scroller runs from 0 to
            // -scrollingOffset, so the deltas fed through doScroll add up to exactly
            // -scrollingOffset.
            scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        scrollingOffset = 0;
        scrollState = STATE_IDLE;
        invalidate();
        for (TimeActionListener listener : changingListeners) {
            listener.onClose(this);
        }
        // startItem is set only when a drag begins, so a setCurrentItem call made between gestures
        // is not counted in this summary.
        if (currentItem != startItem) {
            for (TimeRangeListener listener : scrollingListeners) {
                listener.onRangeChanged(this, startItem, currentItem);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still returns true, which consumes the gesture so it doesn't
        // fall through to other handlers.
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A touch during fling or justify halts the Scroller. computeScroll then ignores
                // it, because the state becomes STATE_DRAGGING.
                scroller.forceFinished(true);
                lastY = event.getY();
                // 惯性滚动中按下：同一次滚动继续，不再回调 onOpen
                scrollState = scrollState == STATE_IDLE ? STATE_PRESSED : STATE_DRAGGING;
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels: a 2.7 px move scrolls 2, and the remaining 0.7 stays
                // pending in lastY.
                int delta = (int) (event.getY() - lastY);
                if (delta != 0) {
                    if (scrollState == STATE_PRESSED) {
                        scrollState = STATE_DRAGGING;
                        // Remembers the item at drag start so finishScrolling can report a single
                        // net change.
                        startItem = currentItem;
                        for (TimeActionListener listener : changingListeners) {
                            listener.onOpen(this);
                        }
                    }
                    lastY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the platform maximum; a positive value
                // means the finger moved down.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                // The tracker is recycled on every release and obtained afresh on the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                // A tap that never moved only returns to idle and sends neither onOpen nor
                // onClose.
                if (scrollState == STATE_PRESSED) {
                    scrollState = STATE_IDLE;
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    scrollState = STATE_FLING;
                    lastScrollerY = 0;
                    // The fling starts at 0 with an effectively unbounded range; the end clamps in
                    // doScroll stop it at the first or last item.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    startJustify();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Only fling and justify are frame-driven; while idle, pressed or dragging this returns at
        // once.
        if (scrollState != STATE_FLING && scrollState != STATE_JUSTIFY) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Feeds the per-frame change in Scroller Y, so fling and justify share the item
            // switching and end clamping in doScroll.
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
        }
        if (!scroller.isFinished()) {
            postInvalidateOnAnimation();
        } else if (scrollState == STATE_FLING) {
            startJustify();
        } else {
            finishScrolling();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default width is two row heights plus padding. resolveSize keeps an exact spec and
        // caps the size at an at-most spec.
        int width = resolveSize(itemHeight * 2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The default height fits VISIBLE_ITEMS rows plus padding, e.g. 5 × 120 = 600 px at
        // density 3.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 选中框上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // half is 3, so rows −3..+3 are drawn. That is one more than the two visible rows on each
        // side, so a row scrolling into view is already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            // Size and colour follow the adapter's own currentIndex, which this class never sets,
            // so the highlighted row can differ from currentItem.
            textPaint.setTextSize(adapter.getTextSize(index));
            textPaint.setColor(adapter.getTextColor(index));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Places the baseline so the text is centred on its row: centerY plus i rows plus the
            // scroll offset, minus half of ascent+descent (ascent is negative).
            float y = centerY + i * itemHeight + scrollingOffset - (fm.ascent + fm.descent) / 2;
            canvas.drawText(adapter.getItemText(index), centerX, y, textPaint);
        }
    }
}
