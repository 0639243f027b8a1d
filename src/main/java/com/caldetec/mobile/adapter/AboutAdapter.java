/*
 * Shows a fixed list of string maps in a RecyclerView, one item_about row per map. The framework's
 * create and bind callbacks delegate to inflateViewHolder and bindItem, which read the "title" and
 * "content" keys of the map at the row's position.
 */
package com.caldetec.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.google.gson.internal.StringMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于页面 适配器
 */
public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutViewHolder> {

    private LayoutInflater inflater;

    /**
     * The empty default is always replaced by the constructor's list, which is kept as the same
     * reference; getItemCount reads its size, so a null list would throw there.
     */
    private List<StringMap<String>> items = new ArrayList<>();

    public AboutAdapter(Context context, List<StringMap<String>> items) {
        inflater = LayoutInflater.from(context);

        this.items = items;
    }

    public AboutViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the row take the parent's layout params while
        // RecyclerView attaches the view itself.
        return new AboutViewHolder(inflater.inflate(R.layout.item_about, parent, false));
    }

    public void bindItem(AboutViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).get("title"));
        holder.contentView.setText(items.get(position).get("content"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AboutViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public AboutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    class AboutViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private TextView contentView;



        public AboutViewHolder(View view) {
            super(view);

            initViews();
        }

        private void initViews() {
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }


    }
}
