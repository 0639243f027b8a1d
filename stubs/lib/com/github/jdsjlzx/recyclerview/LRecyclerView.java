// Stand-in for LRecyclerView 1.x (com.github.jdsjlzx.recyclerview.LRecyclerView): a RecyclerView with pull-down refresh and a bottom callback.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        void onRefresh();

        void onScrollUp();

        void onScrollDown();

        void onBottom();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private LScrollListener scrollListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    // setRefreshing(true) before a listener is set: onRefresh runs when it is set
    private boolean refreshPending;
    private int refreshProgressStyle;
    // onBottom fires once per arrival at the end; cleared when the end is left or a new drag starts
    private boolean bottomFired;
    // 下拉距离（像素），超过 pullThreshold 松手即刷新
    private float lastTouchY;
    private float pullDistance;
    private final float pullThreshold;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        pullThreshold = 50 * density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    bottomFired = false;
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(newState);
                }
                if (newState == SCROLL_STATE_IDLE) {
                    checkBottom(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(dx, dy);
                    // dy > 0: the content moves up (towards the end of the list)
                    if (dy > 0) {
                        scrollListener.onScrollUp();
                    } else if (dy < 0) {
                        scrollListener.onScrollDown();
                    }
                }
                // scrolling back only clears the flag once the end is left
                checkBottom(dy >= 0);
            }
        });
    }

    /**
     * Calls onBottom when the last content row (the footer row does not count: it is empty while its
     * state is Normal) is visible, the rows do not all fit on the screen, no refresh is running, and
     * it has not fired yet for this arrival at the end. Needs a LinearLayoutManager.
     */
    private void checkBottom(boolean mayFire) {
        if (scrollListener == null || refreshing || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int lastContent = layoutManager.getItemCount() - 1;
        Adapter adapter = getAdapter();
        if (adapter instanceof LRecyclerViewAdapter && ((LRecyclerViewAdapter) adapter).getFooterView() != null) {
            lastContent--;
        }
        boolean fits = layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                && layoutManager.findLastCompletelyVisibleItemPosition() >= lastContent;
        boolean atBottom = lastContent >= 0 && !fits
                && layoutManager.findLastVisibleItemPosition() >= lastContent;
        if (!atBottom) {
            bottomFired = false;
        } else if (mayFire && !bottomFired) {
            bottomFired = true;
            scrollListener.onBottom();
        }
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
        if (refreshPending && listener != null) {
            refreshPending = false;
            listener.onRefresh();
        }
    }

    // Kept for the caller; the stand-in draws one plain refresh text whatever the style.
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * true shows the refreshing text and calls onRefresh (at once, or when the listener is set);
     * false is the same as refreshComplete.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
            return;
        }
        if (!pullRefreshEnabled) {
            return;
        }
        startRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        refreshPending = false;
        invalidate();
    }

    private void startRefresh() {
        refreshing = true;
        invalidate();
        if (scrollListener != null) {
            scrollListener.onRefresh();
        } else {
            refreshPending = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // 只在列表顶部且未在刷新时累计下拉距离
                if (pullRefreshEnabled && !refreshing && !canScrollVertically(-1)
                        && (dy > 0 || pullDistance > 0)) {
                    pullDistance = Math.max(0, pullDistance + dy);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullDistance > pullThreshold && !refreshing) {
                    pullDistance = 0;
                    startRefresh();
                }
                pullDistance = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pullDistance = 0;
                invalidate();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        String text = null;
        if (refreshing) {
            text = "正在刷新...";
        } else if (pullDistance > 0) {
            text = pullDistance > pullThreshold ? "释放立即刷新" : "下拉刷新";
        }
        if (text != null) {
            float y = Math.min(pullDistance, pullThreshold) + textPaint.getTextSize() * 1.5f;
            canvas.drawText(text, getWidth() / 2f, y, textPaint);
        }
    }
}
