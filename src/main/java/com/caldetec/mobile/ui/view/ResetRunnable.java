/*
 * Ends a bubble animation: clears the shared jumping flag on the TipsView and calls the callback's
 * onReset if one was given. TipsTouchListener posts it one second after release.
 */
package com.caldetec.mobile.ui.view;

class ResetRunnable implements Runnable {
    final TipsTouchListener touchListener;

    ResetRunnable(TipsTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.tipsView.jumping = false;
        if (touchListener.callback != null)
            touchListener.callback.onReset();
    }
}
