/*
 * Draws horizontal or vertical divider lines between the children of a RecyclerView, using the
 * theme's android:listDivider drawable, which is read once in the constructor. The chosen
 * orientation code decides two things: the spacing getItemOffsets reserves below or beside each
 * item, and which draw routine onDraw runs. Vertical modes inset the line by 13 dp inside the list
 * padding on each side, and some of them leave out dividers for leading or trailing children. The
 * horizontal mode draws a full-height bar after every child.
 */
package com.caldetec.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.util.DeviceUtils;

/**
 * RecyclerView分割线
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Single-attribute array, so obtainStyledAttributes returns the current theme's listDivider at
     * index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray is handed back once the drawable has been pulled out of it.
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Accepts four codes: LinearLayoutManager.HORIZONTAL (0), VERTICAL (1) and the extra modes
        // 11 and 21. Anything else throws, so orientation always holds one of these four.
        if (orientation != LinearLayoutManager.HORIZONTAL &&
                orientation != LinearLayoutManager.VERTICAL &&
                orientation != 11 && orientation != 21) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {

        // Mode mapping: VERTICAL skips the first child, 11 draws under every child, 21 skips the
        // first two, and HORIZONTAL draws to the right of every child.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVerticalSkipFirst(c, parent);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawHorizontal(c, parent);
        } else if (orientation == 11) {
            drawVertical(c, parent);
        }else if (orientation == 21) {
            drawVerticalSkipTwo(c, parent);
        }
    }

    public void drawVerticalSkipFirst(Canvas c, RecyclerView parent) {
        final float dp = 13.0F;
        // The line runs from the left padding plus a 13 dp inset to the right padding minus the
        // same inset, with the inset converted to pixels through DeviceUtils.dp2px.
        final int left = parent.getPaddingLeft() + DeviceUtils.dp2px(BaseApplication.getInstance().getApplicationContext(), dp);
        final int right = parent.getWidth() - parent.getPaddingRight() - DeviceUtils.dp2px(BaseApplication.getInstance().getApplicationContext(), dp);
        // getChildCount and getChildAt cover only the children currently attached, so the skipped
        // rows are the first attached rows on screen, not necessarily adapter positions 0 and 1.
        final int childCount = parent.getChildCount();

        // Draws under children 1 through childCount-3. With 6 attached children, lines go under
        // children 1, 2 and 3; with 3 or fewer, nothing is drawn.
        for (int i = 1; i < childCount - 2; i++) {
            final View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin and is as thick as the
            // drawable's intrinsic height, filling the gap getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final float dp = 13.0F;
        final int left = parent.getPaddingLeft() + DeviceUtils.dp2px(BaseApplication.getInstance().getApplicationContext(), dp);
        final int right = parent.getWidth() - parent.getPaddingRight() - DeviceUtils.dp2px(BaseApplication.getInstance().getApplicationContext(), dp);
        final int childCount = parent.getChildCount();

        // Every attached child, including the last, gets a line below it.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each bar starts right after the child's right margin and spans the list's height
            // inside its top and bottom padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVerticalSkipTwo(Canvas c, RecyclerView parent) {
        final float dp = 13.0F;
        final int left = parent.getPaddingLeft() + DeviceUtils.dp2px(BaseApplication.getInstance().getApplicationContext(), dp);
        final int right = parent.getWidth() - parent.getPaddingRight() - DeviceUtils.dp2px(BaseApplication.getInstance().getApplicationContext(), dp);
        final int childCount = parent.getChildCount();

        // Starts at index 2. With 6 attached children, lines go under children 2 and 3 only; with
        // 4 or fewer, nothing is drawn.
        for (int i = 2; i < childCount - 2; i++) {
            final View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Space is reserved for every item, including those the draw methods skip. For VERTICAL, 11
     * and 21 it goes below the item; for HORIZONTAL it goes to the right.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation != LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
