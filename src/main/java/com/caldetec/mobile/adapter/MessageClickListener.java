/*
 * Click handler for one MessageAdapter row. It reads the adapter's listener when clicked, does
 * nothing if none is set, and otherwise passes the position captured at bind time.
 */
package com.caldetec.mobile.adapter;

import android.view.View;

class MessageClickListener implements View.OnClickListener {
    final int position;
    final MessageAdapter adapter;

    MessageClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position);
        }
    }
}
