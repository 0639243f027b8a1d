package com.caldetec.mobile.adapter;

import android.view.View;

class ProductItemClickListener implements View.OnClickListener {
    final ProductAdapter2 adapter;
    final ProductAdapter2.ProductViewHolder holder;
    final int position;

    ProductItemClickListener(ProductAdapter2 adapter, ProductAdapter2.ProductViewHolder holder,int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder.itemView, position);
        }
    }
}
