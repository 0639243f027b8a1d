/*
 * Posted by RichTextLoader through runOnUiThread, so the parsed Spanned is set on the captured
 * holder's content view from the UI thread.
 */
package com.caldetec.mobile.adapter;

import android.text.Spanned;

class SpannedUpdater implements Runnable {
    final RichTextLoader task;
    final Spanned spanned;

    SpannedUpdater(RichTextLoader task, Spanned spanned) {
        this.task = task;
        this.spanned = spanned;
    }

    @Override
    public void run() {
        task.holder.contentView.setText(spanned);
    }
}
