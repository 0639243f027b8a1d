/*
 * ListView with a pull-down header and a load-more footer, both built in code. onTouchEvent grows
 * the header's height while the finger drags at the top of the list. On release it either holds
 * the header at headerHeight while onRefresh runs or collapses it, and the caller ends a refresh
 * with stopRefresh. Loading more starts from a footer click or from onScroll reaching the end, and
 * the caller ends it with stopLoadMore. A running refresh blocks a new load, but a running load
 * does not block a pull.
 */
package com.caldetec.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新 / 加载更多的 ListView。
 * 列表在顶部时向下拖动露出头部，超过头部高度松手即刷新（onRefresh）；
 * 开启加载更多后，底部有“查看更多”，自动加载时滑到底部即调用 onLoadMore。
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    public interface PullListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * For example, a 90 px finger move adds 50 px of header height.
     */
    private static final float PULL_RATIO = 1.8f;// 手指移动距离与头部拉开距离之比

    private PullListViewListener listener;

    private LinearLayout headerContent;
    private TextView headerHintView;
    private TextView headerTimeView;
    /**
     * Set to dp(60) in init, for example 180 px at a density of 3. A release above this height
     * triggers a refresh.
     */
    private int headerHeight;// 松手即刷新的高度

    private LinearLayout footerContent;
    private TextView footerHintView;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean autoLoadEnable = true;
    private boolean canOnClickLoadMore = true;
    /**
     * True from a release past the threshold until stopRefresh().
     */
    private boolean refreshing;
    /**
     * True from startLoadMore() until stopLoadMore().
     */
    private boolean loading;

    /**
     * -1 means no gesture is tracked, so a move that arrives without a down event starts measuring
     * from its own Y.
     */
    private float lastY = -1;

    public PullListView(Context context) {
        super(context);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerHeight = dp(60);

        // 头部：外层随内容高度变化，内容高度为 0 时整体不可见
        LinearLayout header = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        headerHintView = newTextView(context, 14, Color.parseColor("#666666"));
        headerTimeView = newTextView(context, 12, Color.parseColor("#999999"));
        headerContent.addView(headerHintView);
        headerContent.addView(headerTimeView);
        headerContent.setPadding(0, 0, 0, dp(10));
        // The content starts at height 0, so the header takes no space until it is pulled.
        header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is the list's first position, which is why getFirstVisiblePosition() == 0
        // means the list is at its top.
        addHeaderView(header, null, false);
        showHeaderState();

        // 底部：“查看更多”
        LinearLayout footer = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        footerHintView = newTextView(context, 14, Color.parseColor("#666666"));
        footerHintView.setText("查看更多");
        footerContent.addView(footerHintView);
        footerContent.setOnClickListener(new FooterClickListener());
        footer.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(50)));
        addFooterView(footer, null, false);

        // Registers this view as its own scroll listener, which is what drives auto-loading in
        // onScroll.
        super.setOnScrollListener(this);
    }

    private TextView newTextView(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        return textView;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Only footerContent is hidden; the outer footer view stays in the list with nothing
        // inside it.
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setCanOnClickLoadMore(boolean enable) {
        canOnClickLoadMore = enable;
    }

    public void setXListViewListener(PullListViewListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(String time) {
        headerTimeView.setText("上次刷新：" + time);
    }

    public void stopRefresh() {
        // refreshing is cleared before the height is reset, so showHeaderState switches the hint
        // back to the pull text instead of the refreshing text.
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        // Restores the idle caption without checking whether a load was actually running.
        footerHintView.setText("查看更多");
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Negative heights are clamped to 0, so dragging upward can shrink the header but never
        // below hidden.
        lp.height = Math.max(height, 0);
        headerContent.setLayoutParams(lp);
        showHeaderState();
    }

    private void showHeaderState() {
        // refreshing takes priority over height. The strict > means a header exactly at
        // headerHeight still shows the pull text, which matches the release test.
        if (refreshing) {
            headerHintView.setText("正在刷新...");
        } else if (getHeaderHeight() > headerHeight) {
            headerHintView.setText("松开刷新");
        } else {
            headerHintView.setText("下拉刷新");
        }
    }

    private void startLoadMore() {
        // Repeated onScroll calls at the end fire onLoadMore only once until stopLoadMore clears
        // loading.
        if (loading || refreshing || !pullLoadEnable) {
            return;
        }
        loading = true;
        footerHintView.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // 在顶部向下拉，或头部已拉开时，由头部跟随手指
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    // The cast truncates, so a move of 1.5 px adds 0 and the height does not
                    // change.
                    setHeaderHeight(getHeaderHeight() + (int) (dy / PULL_RATIO));
                    // Keeps the list scrolled to the header while the header's height changes.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A release during a refresh leaves the header held at headerHeight.
                if (!refreshing && getHeaderHeight() > 0) {
                    if (pullRefreshEnable && getHeaderHeight() > headerHeight) {
                        // 超过头部高度：停在头部高度并刷新，stopRefresh() 后收起
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        // When released at or below the threshold, or with pull refresh disabled,
                        // the header collapses at once without animation.
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event still reaches ListView, so the list scrolls normally when the header is not
        // being dragged.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一项（底部）可见时自动加载
        if (autoLoadEnable && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    private class FooterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // canOnClickLoadMore gates only the footer click; auto-loading ignores it.
            if (canOnClickLoadMore) {
                startLoadMore();
            }
        }
    }
}
