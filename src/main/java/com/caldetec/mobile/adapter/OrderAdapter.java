/*
 * Backs a RecyclerView list of RegionInfo rows shown as five text fields, with no click handling.
 * bindItem writes the fields, then picks the change field's color from the state and the sign in
 * the level text, and the buy-price field's left arrow from the state. setData replaces the whole
 * list and rebinds every row.
 */
package com.caldetec.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.entity.RegionInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {
    private List<RegionInfo> items = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;

    public OrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<RegionInfo> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public OrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflater.inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((OrderViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * Color and arrow are set in every branch, so a recycled holder never keeps the previous row's
     * look.
     */
    public void bindItem(final OrderViewHolder holder, final int position) {
        RegionInfo info = items.get(position);
        holder.nameView.setText(info.getCode());
        // The name text is parsed as a double and printed back, so "12" shows as "12.0". Text that
        // is not a number throws NumberFormatException and aborts the bind.
        holder.buyPriceView.setText(Double.parseDouble(info.getName()) + "");
        holder.countView.setText(info.getType());
        Double.parseDouble(info.getParentCode());
        holder.nowPriceView.setText(info.getParentCode());
        holder.changeView.setText(info.getLevel());
        // State "0" gets the up arrow, and its level is colored pro_down when it contains "-" and
        // pro_up otherwise. Every other state, null included, gets the down arrow and the reverse
        // colors. For example, level "-1.5" shows pro_down under state "0" but pro_up under state
        // "1".
        if("0".equals(info.getState())){
            if(info.getLevel().contains("-")){
                holder.changeView.setTextColor(context.getResources().getColor(R.color.pro_down));
            }else{
                holder.changeView.setTextColor(context.getResources().getColor(R.color.pro_up));
            }
            holder.buyPriceView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.jt_up,0,0,0);
        }else{
            if(info.getLevel().contains("-")){
                holder.changeView.setTextColor(context.getResources().getColor(R.color.pro_up));
            }else{
                holder.changeView.setTextColor(context.getResources().getColor(R.color.pro_down));
            }
            holder.buyPriceView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.jt_down,0,0,0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView buyPriceView;
        private TextView countView;
        private TextView nowPriceView;
        private TextView changeView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            nameView = (TextView) itemView.findViewById(R.id.tv_shop_name);
            buyPriceView = (TextView) itemView.findViewById(R.id.tv_shop_buy_price);
            countView = (TextView) itemView.findViewById(R.id.tv_shop_count);
            nowPriceView = (TextView) itemView.findViewById(R.id.tv_shop_now_price);
            changeView = (TextView) itemView.findViewById(R.id.tv_shop_change);
        }
    }
}
