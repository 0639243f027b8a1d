/*
 * Runs on the UI thread to put the parsed message into messageContentText and then close the
 * loading dialog.
 */
package com.caldetec.mobile.ui.activity;

import android.text.Spanned;

class MessageDetailSetTextRunnable implements Runnable {

    final MessageDetailHtmlLoader loader;
    final Spanned spanned;

    MessageDetailSetTextRunnable(MessageDetailHtmlLoader aLoader, Spanned aSpanned) {
        this.loader = aLoader;
        this.spanned = aSpanned;
    }

    @Override
    public void run() {
        loader.activity.messageContentText.setText(spanned);
        loader.activity.dismissLoadingDialog();
    }
}
