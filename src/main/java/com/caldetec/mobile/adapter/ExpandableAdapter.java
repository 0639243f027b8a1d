/*
 * Implements the SectionAdapter hooks for a list of named sections: each section has a title
 * header and one content row per item, with no footers. Counts and binds read the groups list
 * live, so setGroups swaps it in and redraws everything. Content rows are coloured by their item's
 * checked flag and, while childClickListener is set, report taps through ChildClickHandler.
 */
package com.caldetec.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.entity.SectionList.Section;
import com.caldetec.mobile.util.MediaUtil;

import java.util.ArrayList;

public class ExpandableAdapter extends SectionAdapter {

    // expand items
    public ArrayList<Section> groups;

    private SparseBooleanArray selection;

    /**
     * Package-private so ChildClickHandler can call it; set through setChildClickListener.
     */
    ChildClickListener childClickListener;

    private Context context;

    private LayoutInflater inflater;

    private boolean allSelected;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int section, int item) {
        // The cast holds because createItemViewHolder builds a ContentViewHolder; a subclass
        // overriding one must keep the other in step.
        bindContent((ContentViewHolder) holder, section, item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder, int section) {
        bindTitle((TitleViewHolder) holder, section);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return inflateContentHolder(parent, viewType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return inflateTitleHolder(parent, viewType);
    }

    public ExpandableAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        selection = new SparseBooleanArray();
    }

    public void setGroups(ArrayList<Section> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public ArrayList<Section> getGroups() {
        return groups;
    }

    public void setChildClickListener(ChildClickListener listener) {
        this.childClickListener = listener;
    }

    /**
     * Iterates groups, so it must be set first. Only each section's checked flag changes;
     * bindContent colours rows by their items' flags, which stay as they were.
     */
    public void setAllSelected(boolean selected) {
        this.allSelected = selected;
        for (Section section : groups) {
            section.checked = selected;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the last value given to setAllSelected, false until then.
     */
    public boolean isSelectable() {

        return allSelected;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getSectionCount() {
        return MediaUtil.isEmptyList(groups) ? 0 : groups.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getItemCountInSection(int section) {
        // size() runs before the emptiness check, so each section's items list must be non-null.
        final int size = groups.get(section).items.size();
        return MediaUtil.isEmptyList(groups.get(section).items) ? 0 : size;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasFooter(int section) {
        // Every section returns false here, which is why the footer create and bind hooks are
        // empty.
        return false;
    }

    protected TitleViewHolder inflateTitleHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(inflater.inflate(R.layout.item_title_group, parent, false));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


    /**
     * Inflate view holder for content
     *
     * @param parent   content view's parent widget
     * @param viewType view's type
     * @return view holder
     */
    protected ContentViewHolder inflateContentHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(inflater.inflate(R.layout.item_content_group, parent, false));
    }

    /**
     * Bind the title content to the widget in view.
     *
     * @param holder  Instance of TitleViewHolder
     * @param section Number of section
     */
    protected void bindTitle(TitleViewHolder holder, int section) {
        holder.titleView.setText(groups.get(section).title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindFooter(RecyclerView.ViewHolder holder, int section) {

    }

    /**
     * Bind the content to the widget in view.
     *
     * @param holder  Content view holder
     * @param section Each section's number
     * @param item    Each item's number
     */
    protected void bindContent(ContentViewHolder holder, int section, int item) {

        holder.nameView.setText(groups.get(section).items.get(item).name);


        // set item click listener
        if (childClickListener != null) {
            // Attached only while childClickListener is non-null, which is why ChildClickHandler
            // calls it without a null check. A new handler is made on each bind, holding that
            // bind's section and item.
            holder.itemView.setOnClickListener(new ChildClickHandler(this, holder, section, item));
        }

        // Both branches set a colour, so a recycled row never keeps the previous item's: checked
        // shows #48b7ff, unchecked #333333.
        if (groups.get(section).items.get(item).checked) {
            holder.nameView.setTextColor(Color.parseColor("#48b7ff"));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }

    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View view) {
            super(view);

            initViews();
        }

        private void initViews() {
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;


        public ContentViewHolder(View view) {
            super(view);

            initViews();
        }

        private void initViews() {
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }


    }





    /**
     * Receives the tapped row view, its section index as group and its item index within that
     * section as pos.
     */
    public interface ChildClickListener {
        void onChildClick(View view, int group, int pos);
    }
}
