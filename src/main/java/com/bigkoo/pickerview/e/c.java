package com.bigkoo.pickerview.e;

/**
 * 消失线程
 */
class c implements Runnable {
    final b_2 a;

    c(b_2 owner) {
        this.a = owner;
    }

    @Override
    public void run() {
        // Runs on the thread of d's handler, after the dismiss animation ended.
        a.a.g();
    }
}
