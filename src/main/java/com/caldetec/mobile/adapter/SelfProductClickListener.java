/*
 * Forwards a row click to the adapter's current item listener, with the row's view and the
 * position captured when it was bound.
 */
package com.caldetec.mobile.adapter;

import android.view.View;

class SelfProductClickListener implements View.OnClickListener {
    final SelfProductAdapter adapter;
    final SelfProductAdapter.ProductViewHolder holder;
    final int position;

    SelfProductClickListener(SelfProductAdapter adapter, SelfProductAdapter.ProductViewHolder holder,int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The check runs at click time, so clicks before a listener is set are dropped.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder.itemView, position);
        }
    }
}
