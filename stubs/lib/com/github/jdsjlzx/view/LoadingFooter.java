// Stand-in for LRecyclerView's LoadingFooter (com.github.jdsjlzx.view): a footer row that shows the load-more state.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingFooter extends LinearLayout {

    public enum State {
        /**
         * The library's State also has NetWorkError, which this stub lacks.
         */
        Normal, Loading, TheEnd
    }

    private final TextView textView;
    private State state = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView = new TextView(context);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextColor(Color.GRAY);
        addView(textView);
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    // Normal shows nothing (zero height), Loading "加载中...", TheEnd "已经到底了"
    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                textView.setText("加载中...");
                textView.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                textView.setText("已经到底了");
                textView.setVisibility(View.VISIBLE);
                break;
            default:
                textView.setText("");
                textView.setVisibility(View.GONE);
                break;
        }
    }
}
