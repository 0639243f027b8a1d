/*
 * Click handler for one ProductAdapter cell. It first selects the cell, which rebinds every row to
 * recolor the lines, then passes the holder's item view and bind-time position to the item
 * listener, which ProductAdapter attaches only when set.
 */
package com.caldetec.mobile.adapter;

import android.view.View;

class ProductClickListener implements View.OnClickListener {
    final int position;
    final ProductAdapter adapter;
    final ProductAdapter.ProductViewHolder holder;
    ProductClickListener(ProductAdapter adapter, int position,ProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.selectItem(position);
        adapter.itemClickListener.onItemClick(holder.itemView, position);
    }
}
