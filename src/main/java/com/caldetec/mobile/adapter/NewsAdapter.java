/*
 * Backs a RecyclerView list of DetailInfo rows, each with a picture loaded through Picasso and
 * three text fields. setData replaces the list and rebinds every row. bindItem fills a recycled
 * NewsViewHolder and attaches a NewsClickListener carrying the row's position; that listener looks
 * up the item listener at click time.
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
import com.caldetec.mobile.entity.DetailInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {
    private List<DetailInfo> items = new ArrayList<>();
    OnItemClickListener itemClickListener;

    private LayoutInflater inflater;
    private Context context;

    public NewsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the passed list by reference.
     */
    public void setData(List<DetailInfo> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Inflates item_cl without attaching it, so RecyclerView adds the row itself. viewType is
     * ignored because every row uses this one layout.
     */
    public NewsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(inflater.inflate(R.layout.item_cl, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((NewsViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * A null image value throws here, because startsWith is called on it directly.
     */
    public void bindItem(final NewsViewHolder holder, final int position) {
        DetailInfo info = items.get(position);
        // An image load starts only when the image value begins with "http". If the load fails,
        // Picasso shows the loading drawable. Otherwise a recycled row drops the previous picture.
        if (info.getImage().startsWith("http")) {
            Picasso.with(context).load(info.getImage()).error(R.drawable.loading).into(holder.photoView);
        } else {
            Picasso.with(context).cancelRequest(holder.photoView);
            holder.photoView.setImageDrawable(null);
        }
        // The text fields are filled from description, title and status, in that order; setText
        // replaces any text left over from a recycled row.
        holder.typeView.setText(info.getDescription());
        holder.titleView.setText(info.getTitle());
        holder.contentView.setText(info.getStatus());
        // A fresh listener is set on every bind so the captured position matches the row now
        // shown.
        holder.itemView.setOnClickListener(new NewsClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public TextView typeView;
        public TextView titleView;
        public TextView contentView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            photoView = (ImageView) itemView.findViewById(R.id.img_photo);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
