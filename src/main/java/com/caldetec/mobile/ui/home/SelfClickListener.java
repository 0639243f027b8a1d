/*
 * Opens StockActivity for a tapped row, passing the quote's name as "title" and its id, set from
 * SYMBOL, as "pro_code".
 */
package com.caldetec.mobile.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldetec.mobile.ui.activity.StockActivity;

class SelfClickListener implements com.caldetec.mobile.api.OnItemClickListener {

    final SelfHolder holder;
    final Context context;

    SelfClickListener(SelfHolder holder, Context context) {

        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onItemClick(View view, int position) {

        Intent intent = new Intent(context, StockActivity.class);

        // position indexes holder.quotes, the list given to the adapter.
        intent.putExtra("title", holder.quotes.get(position).getName());
        intent.putExtra("pro_code",holder.quotes.get(position).getId());
        context.startActivity(intent);
    }
}
