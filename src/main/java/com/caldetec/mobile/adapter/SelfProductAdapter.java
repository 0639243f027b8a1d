/*
 * A RecyclerView adapter that shows a list of ContentInfo quotes. Each row puts the name in one
 * text view, the code in the price view, and the remark as a percentage. It colours the price and
 * change red or green by the remark's sign and sets a matching arrow. Row clicks go through a
 * per-bind SelfProductClickListener, which reads itemClickListener at click time.
 */
package com.caldetec.mobile.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.entity.ContentInfo;

import java.util.ArrayList;
import java.util.List;

public class SelfProductAdapter extends RecyclerView.Adapter<SelfProductAdapter.ProductViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * It starts empty, so the list shows no rows before setProducts.
     */
    private List<ContentInfo> products = new ArrayList<>();
    /**
     * Package-private so SelfProductClickListener can read it. Setting it later also applies to
     * rows that are already bound.
     */
    OnItemClickListener itemClickListener;

    public SelfProductAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setProducts(List<ContentInfo> products) {
        // The given list is stored as is. Later changes to it need another notify before the rows
        // update.
        this.products = products;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(inflater.inflate(R.layout.item_self, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        ContentInfo product = products.get(position);
        holder.nameView.setText(product.getName());
        holder.priceView.setText(product.getCode());
        // A "%" is added only if the remark has none. For example, "1.25" shows "1.25%", while
        // "-0.50%" is shown unchanged.
        holder.changeView.setText(product.getRemark().contains("%") ? product.getRemark() : product.getRemark() + "%");
        ColorStateList colorGreen = context.getResources().getColorStateList(R.color.pro_down);
        ColorStateList colorRed = context.getResources().getColorStateList(R.color.pro_up);
        // Only a leading minus gives green and the down arrow. "0.00" and "+1.2" both show red.
        if (product.getRemark().startsWith("-")) {
            holder.priceView.setTextColor(colorGreen);
            holder.changeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_green_arrow_icon, 0, 0, 0);
            holder.changeView.setTextColor(colorGreen);
        } else {
            holder.priceView.setTextColor(colorRed);
            holder.changeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_red_arrow_icon, 0, 0, 0);
            holder.changeView.setTextColor(colorRed);
        }
        // A new listener per bind captures this bind's position. Rebinding the holder replaces it.
        holder.itemView.setOnClickListener(new SelfProductClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView priceView;
        private TextView changeView;
        private View lineView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            // The views are looked up once per holder and reused on every bind.
            nameView = (TextView) itemView.findViewById(R.id.tv_self_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_self_price);
            changeView = (TextView) itemView.findViewById(R.id.tv_self_pro);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
