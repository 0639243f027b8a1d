/*
 * Calls dismissImmediately() on the picker, reaching it through the listener that posted this
 * runnable.
 */
package com.bigkoo.pickerview.view;

/**
 * 消失线程
 */
class DismissRunnable implements Runnable {
    /**
     * The listener whose animation finished.
     */
    final DismissAnimationListener owner;

    DismissRunnable(DismissAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the thread of decorView's handler, after the dismiss animation ended.
        owner.picker.dismissImmediately();
    }
}
