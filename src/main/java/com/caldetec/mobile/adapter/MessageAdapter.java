/*
 * Backs a RecyclerView list of LinkItem rows, each with three text fields and a dot image. setData
 * swaps the whole list and rebinds every row, while updateItem swaps the list but rebinds only one
 * position. Every bound row gets a MessageClickListener. That listener checks for an item listener
 * at click time, so setting the listener after binding still works.
 */
package com.caldetec.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.entity.LinkItem;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    private List<LinkItem> items = new ArrayList<>();
    OnItemClickListener itemClickListener;

    private LayoutInflater inflater;
    private Context context;

    public MessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setData(List<LinkItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Only the given position is refreshed, so the new list must match the old one at every other
     * position. Rows that differ elsewhere keep showing stale text until they are rebound.
     */
    public void updateItem(List<LinkItem> list, int position) {
        this.items = list;
        notifyItemChanged(position);
    }

    public MessageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(inflater.inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * The three text fields take url, image and summary, in that order. A type of 0 hides the dot
     * with INVISIBLE, which keeps its space in the layout, and any other type shows it. Both
     * branches set visibility, so a recycled row never keeps the old state.
     */
    public void bindItem(final MessageViewHolder holder, final int position) {
        LinkItem info = items.get(position);
        holder.titleView.setText(info.getUrl());
        holder.introView.setText(info.getImage());
        holder.timeView.setText(info.getSummary());
        if (info.getType() == 0) {
            holder.dotView.setVisibility(View.INVISIBLE);
        } else {
            holder.dotView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new MessageClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView introView;
        private TextView timeView;
        private ImageView dotView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            introView = (TextView) itemView.findViewById(R.id.tv_intro);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            dotView = (ImageView) itemView.findViewById(R.id.img_dot);
        }
    }
}
