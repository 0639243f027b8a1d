/*
 * Lists apply records in a RecyclerView, reusing ProductInfo fields as columns: code as the
 * number, name as account class, image as apply class, remark as apply time and value as the
 * state. setData swaps in a new list and redraws every row; each bind colours the state text by
 * whether it matches one fixed status string.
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
import com.caldetec.mobile.entity.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ApplyRecordAdapter extends RecyclerView.Adapter<ApplyRecordAdapter.ApplyRecordViewHolder> {

    // apply record items
    private List<ProductInfo> records = new ArrayList<>();

    private Context context;

    private LayoutInflater inflater;

    public ApplyRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself and calls notifyDataSetChanged because no per-row change is
     * known; a null list would make getItemCount throw.
     */
    public void setData(List<ProductInfo> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public ApplyRecordViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ApplyRecordViewHolder(inflater.inflate(R.layout.item_apply_record, parent, false));
    }

    public void bindItem(ApplyRecordViewHolder holder, final int position) {
        // Both colour state lists are looked up again on every bind, from the context given to the
        // constructor.
        ColorStateList down = context.getResources().getColorStateList(R.color.pro_down);
        ColorStateList up = context.getResources().getColorStateList(R.color.pro_up);
        ProductInfo record = records.get(position);
        holder.tvNo.setText(record.getCode());
        holder.accountClass.setText(record.getName());
        holder.applyClass.setText(record.getImage());
        holder.applyTime.setText(record.getRemark());

        String state = record.getValue();
        // The literal comes first so a null state takes the else branch instead of throwing.
        // Example: "已通过" gets pro_down, while any other value, null included, gets pro_up.
        if ("已通过".equals(state)) {
            holder.state.setTextColor(down);
        } else {
            holder.state.setTextColor(up);
        }
        holder.state.setText(state);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public ApplyRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ApplyRecordViewHolder holder, int position) {
        bindItem(holder, position);
    }

    class ApplyRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNo;

        private TextView accountClass;

        private TextView applyClass;

        private TextView applyTime;

        private TextView state;


        public ApplyRecordViewHolder(View view) {
            super(view);

            initViews();
        }

        private void initViews() {
            // Each id is looked up once per holder, so bindItem only sets text and colour.
            tvNo = (TextView) itemView.findViewById(R.id.tv_no);
            accountClass = (TextView) itemView.findViewById(R.id.tv_account_class);
            applyClass = (TextView) itemView.findViewById(R.id.tv_apply_class);
            applyTime = (TextView) itemView.findViewById(R.id.tv_apply_time);
            state = (TextView) itemView.findViewById(R.id.tv_state);

        }


    }
}
