/*
 * Runs on ChatAdapter's executor to turn one message's HTML into a Spanned, fetching images
 * through HtmlImageGetter. It then posts a SpannedUpdater to the UI thread, which requires the
 * adapter's context to be a TalkRecordAcitvity.
 */
package com.caldetec.mobile.adapter;

import android.text.Html;
import android.text.Spanned;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.activity.TalkRecordAcitvity;

class RichTextLoader implements Runnable {
    final ChatAdapter adapter;
    final int position;
    final ChatAdapter.ChatViewHolder holder;

    RichTextLoader(ChatAdapter adapter, int position, ChatAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        // The message is read by position when the task runs, not when it was queued.
        Spanned spanned = Html.fromHtml(adapter.messages.get(position).getMsg(), new HtmlImageGetter(this), null);
        ApiClient.log("ysl", "spand---" + spanned);
        ((TalkRecordAcitvity) adapter.context).runOnUiThread(new SpannedUpdater(this, spanned));
    }
}
