/*
 * Backs a RecyclerView of CodeItem cells, each a quarter of the screen width wide, where one cell
 * at a time is marked by coloring its bottom line. The selection lives in selectionStates and
 * selectedPosition, and updateSelectionStates rewrites both. selectItem calls
 * updateSelectionStates and then rebinds, and bindItem reads the flags to pick each line color.
 * ProductClickListener selects the tapped cell first and then reports it to the item listener.
 */
package com.caldetec.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.entity.CodeItem;
import com.caldetec.mobile.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
    private List<CodeItem> items = new ArrayList<>();
    OnItemClickListener itemClickListener;

    private LayoutInflater inflater;
    /**
     * Line colors parsed with Color.parseColor in bindItem: the second marks the selected cell,
     * and the first is used for every other cell.
     */
    private final String normalColor= "#e5e5e5";
    private final String selectedColor= "#2b7de1";
    private SparseBooleanArray selectionStates = new SparseBooleanArray();
    private int selectedPosition = 0;
    private int itemWidth = 0;
    public ProductAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The context must be an Activity, or this cast throws. The width is in pixels, so a
        // 1080-pixel-wide display gives 270 per cell.
        itemWidth = ((Activity)inflater.getContext()).getWindowManager().getDefaultDisplay().getWidth() / 4;
    }

    public void setItems(List<CodeItem> list) {
        this.items = list;
        // Selection is reset to the first cell only while selectedPosition is still 0; once
        // another cell has been chosen, the old flags are kept for the new list.
        if(selectedPosition == 0){
            updateSelectionStates(0);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Writes one flag per current index. A position outside 0 to size-1 clears every flag and
     * leaves selectedPosition unchanged. Flags for indexes past the list's end stay as they were.
     */
    private void updateSelectionStates(int position) {
        for (int i = 0; i < items.size(); i++)
        {
            selectionStates.put(i, position == i);
            if(position == i){
                selectedPosition = i;
            }
        }
    }

    public void selectItem(int position) {
        updateSelectionStates(position);
        notifyDataSetChanged();
    }
    public ProductViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(inflater.inflate(R.layout.item_prodect, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    public void bindItem(final ProductViewHolder holder, final int position) {
        // Sizes are reapplied on every bind. The cell is itemWidth by 70 dp. The line keeps its
        // existing params object when it has one, and only its width and height change to
        // itemWidth by 0.5 dp.
        holder.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, DeviceUtils.dp2px(inflater.getContext(),70.0f)));
        ViewGroup.LayoutParams lp = holder.lineView.getLayoutParams();
        if(lp == null){
            lp = new RelativeLayout.LayoutParams(itemWidth, DeviceUtils.dp2px(inflater.getContext(),0.5f));
        }else{
            lp.width = itemWidth;
            lp.height = DeviceUtils.dp2px(inflater.getContext(),0.5f);
        }
        holder.lineView.setLayoutParams(lp);
        CodeItem item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.priceView.setText(item.getCode());
        // Adds a percent sign only when it is missing: "1.2" becomes "1.2%", and "1.2%" stays as
        // is.
        holder.updownView.setText(item.getValue().contains("%")?item.getValue():item.getValue()+"%");
        holder.lineView.setBackgroundColor(Color.parseColor(selectionStates.get(position) ? selectedColor : normalColor ));

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new ProductClickListener(this, position, holder));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public TextView nameView;
        public TextView priceView;
        public TextView updownView;
        public ImageView updownIconView;
        public View lineView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            nameView = (TextView) itemView.findViewById(R.id.tv_typeName);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            updownView = (TextView) itemView.findViewById(R.id.tv_updown_value);
            updownIconView = (ImageView) itemView.findViewById(R.id.img_updown_ico);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
