/*
 * Builds the emoji grid from EmojiManager's map when the view is created and inserts a tapped
 * emoji into the chat input. Both the input box and the face button are found through the root
 * view by id, so the screen's layout must include et_sendmessage and btn_face. The grid starts
 * hidden; the caller shows it through getFaceView and hides it with hideFacePanel.
 */
package com.caldetec.mobile.face;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldetec.mobile.R;

import java.util.Map;

/**
 * 聊天页的表情面板：表情图片排成网格，点一个就把它的标签（如 [face-100]）插入输入框 et_sendmessage。
 * 面板默认隐藏，由页面上的表情按钮 btn_face 切换。
 */
public class FaceRelativeLayout extends RelativeLayout {
    /**
     * Number of emojis per grid row.
     */
    private static final int COLUMNS = 7;
    // 输入框里的表情大小，与聊天列表一致
    private static final int EMOJI_SIZE = 3;

    /**
     * Grid container built in initFaceView; every other method assumes it exists, so it must be
     * built in each constructor.
     */
    private LinearLayout faceView;

    public FaceRelativeLayout(Context context) {
        super(context);
        initFaceView(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFaceView(context);
    }

    /**
     * Runs in the constructor, so the emoji map is loaded on the UI thread here if the startup
     * load has not finished yet.
     */
    private void initFaceView(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // One row is 48 dp high, 48 * 2 = 96 px at density 2, and each image is padded by 8 dp on
        // every side.
        int cellHeight = (int) (48 * density);
        int padding = (int) (8 * density);

        faceView = new LinearLayout(context);
        faceView.setOrientation(LinearLayout.VERTICAL);
        faceView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        faceView.setVisibility(View.GONE);

        LinearLayout row = null;
        for (Map.Entry<String, Integer> entry : EmojiManager.getInstance().getEmojis(context).entrySet()) {
            // A new row starts whenever the current one holds COLUMNS images, so 20 emojis fill
            // rows of 7, 7 and 6.
            if (row == null || row.getChildCount() == COLUMNS) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // With a weight sum of 7 and each cell weighted 1 at width 0, every cell takes a
                // seventh of the row, and a short last row keeps cells the same width as full
                // rows.
                row.setWeightSum(COLUMNS);
                faceView.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            }
            ImageView image = new ImageView(context);
            image.setImageResource(entry.getValue());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setPadding(padding, padding, padding, padding);
            // Each listener keeps its own tag, such as [face-100], so a tap knows which text to
            // insert.
            image.setOnClickListener(new EmojiClickListener(entry.getKey()));
            row.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The grid fills the width and wraps its height, so its height grows with the number of
        // rows.
        addView(faceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getFaceView() {
        return faceView;
    }

    public void hideFacePanel() {
        faceView.setVisibility(View.GONE);
    }

    /**
     * 设置表情按钮 btn_face 的图标（表情/键盘）。
     */
    public void setBtnBg(int resId) {
        // Searches the whole window from the root view, so the button can sit outside this layout;
        // if it is missing, nothing changes.
        ImageView button = (ImageView) getRootView().findViewById(R.id.btn_face);
        if (button != null) {
            button.setImageResource(resId);
        }
    }

    private class EmojiClickListener implements View.OnClickListener {
        private final String tag;

        EmojiClickListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            // Found through the root view on each tap; if the screen has no such input, the tap
            // does nothing.
            EditText input = (EditText) getRootView().findViewById(R.id.et_sendmessage);
            if (input == null) {
                return;
            }
            // The selection start can be -1 when the field has no cursor, so it is clamped to 0 to
            // insert at the beginning instead.
            int start = Math.max(input.getSelectionStart(), 0);
            // Inserts a spanned string rather than the plain tag, so the input shows the image at
            // once while its text still holds the tag for sending.
            input.getText().insert(start, EmojiManager.getInstance().replaceExpressions(getContext(), tag, EMOJI_SIZE));
        }
    }
}
