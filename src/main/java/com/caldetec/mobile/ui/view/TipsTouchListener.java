/*
 * Touch handler attached to a target view that turns a press into a drag of a copy of that view
 * across a TipsView overlay. A down event hides the target, adds the provider's copy to the
 * overlay and stops the parent from intercepting. Later events write finger, control and centre
 * coordinates into the TipsView's shared fields and redraw it. On release, TipsView's jumping
 * flag, computed while drawing, decides whether the target comes back or a bubble animation plays
 * before ResetRunnable reports the reset.
 */
package com.caldetec.mobile.ui.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class TipsTouchListener implements View.OnTouchListener {
    final TipsView tipsView;
    final View target;
    final TipsView.ViewProvider provider;
    final TipsView.TipsCallback callback;

    TipsTouchListener(TipsView tipsView, View targetView, TipsView.ViewProvider provider, TipsView.TipsCallback callback) {
        this.tipsView = tipsView;
        this.target = targetView;
        this.provider = provider;
        this.callback = callback;
    }

    protected void startDrag() {
        int[] location = new int[2];
        target.getLocationOnScreen(location);

        int[] drawLocation = new int[2];
        tipsView.getLocationOnScreen(drawLocation);

        // Converts the target's centre to TipsView coordinates. A target at screen (300, 800),
        // sized 40×20, with the TipsView at (0, 75) gives targetX 320 and targetY 735. The centre
        // starts on the target.
        tipsView.targetX = location[0] - drawLocation[0] + target.getWidth() / 2;
        tipsView.targetY = location[1] - drawLocation[1] + target.getHeight() / 2;
        tipsView.centerX = tipsView.targetX;
        tipsView.centerY = tipsView.targetY;

        tipsView.contentView = (View) provider.createView();
        tipsView.contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tipsView.addView(tipsView.contentView);
        // A spec of 0 is UNSPECIFIED with size 0, so the copy is measured at its natural size.
        // That size centres it on the target before layout.
        tipsView.contentView.measure(0, 0);
        tipsView.contentView.setX(tipsView.targetX - tipsView.contentView.getMeasuredWidth() / 2);
        tipsView.contentView.setY(tipsView.targetY - tipsView.contentView.getMeasuredHeight() / 2);

        // The real target is hidden while the copy moves, and stays hidden if the drag ends with
        // the bubble.
        target.setVisibility(View.INVISIBLE);

        tipsView.requestParentDisallowIntercept(target, true);

        if (callback != null)
            callback.onStart();
    }

    protected void removeBubble() {
        tipsView.removeView(tipsView.contentView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startDrag();

            tipsView.dragging = true;

            int[] location = new int[2];
            tipsView.getLocationOnScreen(location);
            // The TipsView's screen origin is stored, so subtracting it from raw event coordinates
            // gives positions in TipsView coordinates.
            tipsView.touchStartX = location[0];
            tipsView.touchStartY = location[1];

            tipsView.invalidate();
            return true;
        } else if (tipsView.dragging) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                tipsView.dragging = false;

                removeBubble();

                tipsView.requestParentDisallowIntercept(target, false);

                // jumping was set by the last onDraw, so it reflects the distance at the most
                // recent drawn frame: beyond 225 px the radius falls below 5.
                if (!tipsView.jumping) {
                    target.setVisibility(View.VISIBLE);
                    if (callback != null)
                        callback.onCancel();
                } else {
                    // The reset is scheduled 1000 ms ahead, then the bubble is centred on the
                    // release point. The bubble drawable must be an AnimationDrawable. Calling
                    // stop before start makes it replay from its first frame even if it is still
                    // running.
                    tipsView.postDelayed(new ResetRunnable(this), 1000);
                    tipsView.bubbleView.setX(tipsView.centerX - tipsView.bubbleView.getWidth() / 2);
                    tipsView.bubbleView.setY(tipsView.centerY - tipsView.bubbleView.getHeight() / 2);

                    tipsView.bubbleView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) tipsView.bubbleView.getDrawable()).stop();
                    ((AnimationDrawable) tipsView.bubbleView.getDrawable()).start();
                }
            }
            // The curve's control point is the midpoint between finger and target, and the centre
            // follows the finger. This runs for every event while dragging, including the final
            // release.
            tipsView.controlX = ((event.getRawX() - tipsView.touchStartX + tipsView.targetX) / 2);
            tipsView.controlY = ((event.getRawY() - tipsView.touchStartY + tipsView.targetY) / 2);
            tipsView.centerX = event.getRawX() - tipsView.touchStartX;
            tipsView.centerY = event.getRawY() - tipsView.touchStartY;

            tipsView.contentView.setX(tipsView.centerX - tipsView.contentView.getWidth() / 2);
            tipsView.contentView.setY(tipsView.centerY - tipsView.contentView.getHeight() / 2);
            tipsView.invalidate();

            return true;
        }
        // Events outside a drag are not consumed.
        return false;
    }
}
