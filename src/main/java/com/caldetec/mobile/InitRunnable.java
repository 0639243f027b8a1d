/*
 * Background task that the application starts on a new thread to load emojis using the application
 * context.
 */
package com.caldetec.mobile;

import com.caldetec.mobile.face.EmojiManager;

class InitRunnable implements Runnable {
    final BaseApplication application;

    InitRunnable(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        //在子线程中执行onCreate中的耗时初始化
        EmojiManager.getInstance().loadEmojis(application.getApplicationContext());
    }
}
