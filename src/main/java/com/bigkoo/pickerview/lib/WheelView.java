// Stand-in for Android-PickerView's WheelView (com.bigkoo.pickerview.lib): a plain vertical wheel of text items,
// dragged up and down, that settles on the nearest item.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * Draws up to seven rows around currentItem and moves them by offset while a finger drags. Each
 * half item dragged steps currentItem, and release snaps back to the centre row with no fling or
 * animation.
 */
public class WheelView extends View {
    // 可见的条目数 (奇数, 选中项在中间)
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Changing the adapter re-clamps currentItem but never calls the listener.
     */
    private ArrayWheelAdapter adapter;
    private OnItemSelectedListener listener;
    /**
     * Always normalized against the current count, so drawing can index the adapter directly.
     */
    private int currentItem;
    private boolean cyclic;
    private float textSize;
    // 拖动中的偏移 (px), 正数表示内容向下移动
    private float offset;
    private float lastY;
    /**
     * currentItem at ACTION_DOWN. It lets a release report only a real change: dragging away and
     * back to the same row fires nothing.
     */
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xffa8a8a8);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff2a2a2a);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffd5d5d5);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(18);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        // 保留当前位置, 但不能超出新数据的范围
        currentItem = normalize(currentItem);
        offset = 0;
        invalidate();
    }

    /**
     * Moves to the item without animation. The listener hears about it when the index changes.
     */
    public void setCurrentItem(int index) {
        int old = currentItem;
        currentItem = normalize(index);
        offset = 0;
        invalidate();
        // Because of the index check, setting the current index again, or setting an index that
        // clamps back to the same row, fires no callback. An empty adapter never fires one.
        if (currentItem != old && adapter != null && listener != null) {
            listener.onItemSelected(currentItem);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * @param size 字号 (dp)
     */
    public void setTextSize(float size) {
        // The size is in dp. At density 2, 18 gives 36 px text, 72 px rows and a 360 px wheel.
        // requestLayout is needed because the measured height depends on it.
        textSize = size * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Turning cyclic off re-clamps an index that cyclic mode left in range. A value such as 7
        // with 5 items only arises while the count is 0.
        currentItem = normalize(currentItem);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        // Each row is twice the text size, and the selection band is one row tall.
        return textSize * 2;
    }

    private int normalize(int index) {
        int n = count();
        if (n == 0) {
            // With no data, the index is only kept non-negative, so a position set early survives
            // until setAdapter clamps it.
            return Math.max(index, 0);
        }
        if (cyclic) {
            // This wraps negatives too. With n = 5, -1 gives ((-1 % 5) + 5) % 5 = 4, and 7 gives
            // 2.
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(index, n - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows tall. resolveSize lets an exact or at-most height from the parent win over
        // this.
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 选中区域的上下分割线
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, linePaint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, linePaint);
        int n = count();
        if (n == 0) {
            return;
        }
        // half is 3, so rows -3..3 are drawn. The outer pair covers rows sliding in while offset
        // is up to half a row.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = cy + i * h + offset;
            // The row whose centre is within half a row of the middle uses the dark paint. During
            // a drag the highlight moves with whichever row is nearest.
            Paint paint = Math.abs(y - cy) < h / 2 ? centerPaint : textPaint;
            String text = adapter.getItem(index);
            // 文字太长时缩小到控件宽度
            paint.setTextSize(textSize);
            float width = paint.measureText(text);
            float max = getWidth() - getPaddingLeft() - getPaddingRight();
            if (max > 0 && width > max) {
                // The text is scaled to fit. For example, 300 px of text in a 200 px width is
                // drawn at two thirds of the size.
                paint.setTextSize(textSize * max / width);
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative and descent positive, so this shift puts the text's vertical
            // middle on y.
            canvas.drawText(text, cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            // Returning false with no data lets the touch go to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downItem = currentItem;
                if (getParent() != null) {
                    // This stops a scrolling parent from taking over the vertical drag after the
                    // first moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken from the previous event, not from the down point, so offset
                // builds up move by move.
                drag(event.getY() - lastY);
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停在最近的条目上
                offset = 0;
                invalidate();
                if (currentItem != downItem && listener != null) {
                    listener.onItemSelected(currentItem);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Adds dy to the offset; each half item passed moves the current item by one.
     */
    private void drag(float dy) {
        int n = count();
        float h = itemHeight();
        offset += dy;
        // A positive offset shows the previous row moving into the centre. With h = 72, an offset
        // of 40 makes currentItem one lower and offset -32. The loops handle fast moves that cross
        // several rows.
        while (offset > h / 2 && (cyclic || currentItem > 0)) {
            currentItem = normalize(currentItem - 1);
            offset -= h;
        }
        while (offset < -h / 2 && (cyclic || currentItem < n - 1)) {
            currentItem = normalize(currentItem + 1);
            offset += h;
        }
        // 不循环时两端不能再拖
        if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == n - 1 && offset < 0))) {
            offset = 0;
        }
    }
}
