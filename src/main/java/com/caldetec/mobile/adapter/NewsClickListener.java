/*
 * Click handler for one NewsAdapter row that passes the view and its bind-time position to the
 * adapter's item listener, and ignores the click when no listener is set.
 */
package com.caldetec.mobile.adapter;

import android.view.View;

class NewsClickListener implements View.OnClickListener {
    final int position;
    final NewsAdapter adapter;

    NewsClickListener(NewsAdapter adapter, int position) {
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
