/*
 * Backs a RecyclerView list of IndexedGroup rows, each showing a group name in one TextView whose
 * background switches between a normal and a delete-mode drawable. Callers replace the list with
 * setItems, remove rows by position or by name, and toggle delete mode. Each of these ends in
 * notifyDataSetChanged, so every visible row is rebound. Clicks go through GroupClickListener,
 * which reads this adapter's package-visible listener field and reports the bound position.
 */
package com.caldetec.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.entity.IndexedGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter {
    private List<IndexedGroup> items = new ArrayList<>();
    OnItemClickListener itemClickListener;

    private LayoutInflater inflater;
    private Context context;
    private boolean deleteMode;

    public GroupAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself rather than a copy, so later removals through this adapter also
     * change the caller's list, and getItems returns that same object.
     */
    public void setItems(List<IndexedGroup> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void removeItemAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Matches by name with equals and removes only the first match. For example, names [a, b, b]
     * with b removes index 1 and leaves [a, b]. A null name on the passed item throws.
     */
    public void removeItem(IndexedGroup item){
        for (int i = 0; i < items.size(); i++) {
            if(item.getName().equals(items.get(i).getName())){
                items.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
        // Reached only when no name matched; the list is unchanged, but the rows are still
        // rebound.
        notifyDataSetChanged();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public List<IndexedGroup> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public GroupViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(inflater.inflate(R.layout.item_content_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((GroupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * Both backgrounds are set explicitly because a recycled holder keeps whatever drawable it
     * last had. The click listener is attached only if one is set at bind time, and it captures
     * this position, so a listener set later reaches a row only after that row is rebound.
     */
    public void bindItem(final GroupViewHolder holder, final int position) {
        IndexedGroup info = items.get(position);
        holder.nameView.setText(info.getName());
        if (deleteMode) {
            holder.nameView.setBackgroundResource(R.mipmap.rectangle_bg_delete);
        }else{
            holder.nameView.setBackgroundResource(R.mipmap.rectangle_bg);
        }
        if (itemClickListener != null) {
            holder.nameView.setOnClickListener(new GroupClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
