/*
 * Runs a once-per-second countdown on a Handler bound to the constructing thread. startCountdown
 * saves the label, disables the button and posts tick. Each tick decrements secondsLeft and
 * re-posts itself until the count reaches zero, when reset restores the saved label and re-enables
 * the button. Detaching from the window removes the pending tick, so no callback outlives the
 * view.
 */
package com.caldetec.mobile.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 短信验证码倒计时按钮：startCountdown() 后禁用并显示“60秒”…“1秒”，结束或 reset() 后恢复原文字并可点击。
 */
public class TimeButton extends Button {

    private static final int TOTAL_SECONDS = 60;

    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                reset();
            } else {
                setText(secondsLeft + "秒");
                handler.postDelayed(this, 1000);
            }
        }
    };

    private CharSequence originalText;
    private int secondsLeft;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        originalText = getText();
        secondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        setText(secondsLeft + "秒");
        // The first decrement comes one second after 60秒 is shown, and sixty ticks later
        // secondsLeft reaches 0 and reset runs.
        handler.postDelayed(tick, 1000);
    }

    /**
     * 停止倒计时，恢复原文字
     */
    public void reset() {
        handler.removeCallbacks(tick);
        // originalText is null until a countdown has started, so reset on a fresh button leaves
        // its text unchanged.
        if (originalText != null) {
            setText(originalText);
        }
        secondsLeft = 0;
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
