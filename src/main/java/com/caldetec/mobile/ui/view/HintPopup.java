/*
 * Shows a short text hint in a popup window placed centred above an anchor view. The constructor
 * inflates the layout once. showHint sets the text, measures both the popup content and the
 * anchor, and computes screen coordinates before calling showAtLocation.
 */
package com.caldetec.mobile.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldetec.mobile.R;

public class HintPopup extends PopupWindow {
    private View contentView;
    private TextView hintView;
    private int contentHeight;
    private int contentWidth;

    public HintPopup(Context context) {
        super(context);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_out_hint, null);
        hintView = (TextView) contentView.findViewById(R.id.tv_hint);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable and outside-touchable with a background drawable set, so a touch
        // outside it dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(contentView);
    }

    public void showHint(View view, String hint){
        if (hintView != null){
            hintView.setText(hint);
        }
        // Measured with unspecified specs once the hint is set, so the popup can be placed for
        // this text before it is shown.
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // The anchor is remeasured unconstrained, so the width used is its natural width rather
        // than its laid-out width.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();

        // Centres the popup over the anchor and puts its bottom edge on the anchor's top. For an
        // anchor at (100, 400) that is 60 wide and a popup of 200×50: offsetX = 100 - 100 + 30 =
        // 30 and offsetY = 350.
        int offsetX = location[0] - contentWidth/2 + width/2;
        int offsetY = location[1] - contentHeight;

        showAtLocation(view, Gravity.NO_GRAVITY, offsetX, offsetY);
    }
}
