/*
 * Backs a RecyclerView list of TimedMessage rows, each showing a time and a content text. setData
 * swaps the list, logs its size through ApiClient and rebinds every row. bindItem fills both texts
 * and colors the content by the extra flag.
 */
package com.caldetec.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.TimedMessage;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter {
    private List<TimedMessage> items = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;

    public TimeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list throws at the size call before any row is shown, though it has already been
     * stored.
     */
    public void setData(List<TimedMessage> list) {
        this.items = list;
        ApiClient.log("dev","listSize:"+list.size());
        notifyDataSetChanged();
    }

    public TimeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new TimeViewHolder(inflater.inflate(R.layout.item_kx, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((TimeViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    public void bindItem(final TimeViewHolder holder, final int position) {
        holder.timeView.setText(items.get(position).getTime());
        holder.contentView.setText(items.get(position).getContent());
        // Only the exact string "1" gives red. A null extra gives black, because equals is called
        // on the literal. Both colors are set so a recycled row never keeps the previous one.
        if ("1".equals(items.get(position).getExtra())) {
            holder.contentView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.contentView.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder for the item_kx row that looks up the time and content views once, when created, so
     * binds skip findViewById.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView contentView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
