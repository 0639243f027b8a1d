/*
 * Opens StockActivity for a tapped product, passing the product's name as "title" and its id,
 * which ProductPriceCallback fills from the quote's SYMBOL, as "pro_code".
 */
package com.caldetec.mobile.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.ui.activity.StockActivity;

class ProductClickListener implements OnItemClickListener {

    final ProductHolder holder;
    final Context context;

    ProductClickListener(ProductHolder holder, Context context) {

        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onItemClick(View view, int position) {

        Intent intent = new Intent(context, StockActivity.class);

        // The position indexes holder.products directly, so it must match the list last given to
        // the adapter.
        intent.putExtra("title", holder.products.get(position).getName());
        intent.putExtra("pro_code", holder.products.get(position).getId());
        context.startActivity(intent);
    }

}
