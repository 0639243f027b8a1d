/*
 * Flattens a list of sections into RecyclerView positions, where each section is a header, its
 * items and an optional footer. Subclasses supply the section and item counts, footer presence,
 * holder creation and binding. rebuildLayout turns these into four parallel arrays indexed by
 * position, and item count, view type and bind dispatch are all read from them. The layout is
 * built on attach, on the first lookup while the arrays are empty, and again whenever
 * notifyDataSetChanged reaches the registered SectionDataObserver.
 */
package com.caldetec.mobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Parallel arrays of length itemCount. For each position they give its section, its index
     * inside that section (0 for a header or footer), and whether it is a header or a footer.
     */
    private int sectionIndices[] = null;
    private int itemIndices[] = null;
    private boolean headerFlags[] = null;
    private boolean footerFlags[] = null;
    private int itemCount = 0;

    public SectionAdapter() {
        super();
        this.registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.rebuildLayout();
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    private void rebuildLayout() {
        this.itemCount = this.countItems();
        this.allocateArrays(this.itemCount);
        this.buildPositionMap();
    }

    /**
     * For example, two sections, the first with 2 items and a footer and the second with 1 item
     * and no footer, give (1+2+1)+(1+1)=6 positions.
     */
    private int countItems() {
        int sectionCount = this.getSectionCount();
        int count = 0;
        for (int section = 0; section < sectionCount; section++) {
            int sectionItemCount = this.getItemCountInSection(section);
            // HEADER + N_ITEMS
            count += (1 + sectionItemCount);
            // OPTIONAL(FOOTER)
            count += this.hasFooter(section) ? 1 : 0;
        }

        return count;
    }

    /**
     * Fills positions in order, using the same per-section counts as countItems. In the example
     * above, 0 is header 0, 1 and 2 are items 0 and 1, 3 is footer 0, 4 is header 1, and 5 is item
     * 0 of section 1.
     */
    private void buildPositionMap() {
        int sectionCount = this.getSectionCount();
        int position = 0;
        for (int section = 0; section < sectionCount; section++) {
            // HEADER
            this.setMapping(position, true, false, section, 0);
            position++;

            // ITEMS
            for (int item = 0; item < this.getItemCountInSection(section); item++) {
                this.setMapping(position, false, false, section, item);
                position++;
            }

            // OPTIONAL(FOOTER)
            if (this.hasFooter(section)) {
                this.setMapping(position, false, true, section, 0);
                position++;
            }
        }
    }

    private void allocateArrays(int size) {
        this.sectionIndices = new int[size];
        this.itemIndices = new int[size];
        this.headerFlags = new boolean[size];
        this.footerFlags = new boolean[size];
    }

    private void setMapping(int index, boolean header, boolean footer, int sectionIndex, int itemIndex) {
        this.headerFlags[index] = header;
        this.footerFlags[index] = footer;
        this.sectionIndices[index] = sectionIndex;
        this.itemIndices[index] = itemIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers and footers are recognized only by the types -1 and -2. A subclass that returns
        // other header or footer types must also override isHeaderType and isFooterType, or those
        // holders are made by createItemViewHolder.
        return isHeaderType(viewType) ? createHeaderViewHolder(parent, viewType) : (isFooterType(viewType) ? createFooterViewHolder(parent, viewType) : createItemViewHolder(parent, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the arrays without the lazy rebuild the lookups below perform, and relies on
        // getItemViewType having built them first. The casts hold only if each create method
        // returns the holder type for its kind.
        int sectionIndex = this.sectionIndices[position];
        int itemIndex = this.itemIndices[position];
        if (this.isHeader(position)) {
            this.bindHeader((H) holder, sectionIndex);
        } else if (this.isFooter(position)) {
            this.bindFooter((F) holder, sectionIndex);
        } else {
            this.bindItem((VH) holder, sectionIndex, itemIndex);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (this.sectionIndices == null) {
            this.rebuildLayout();
        }
        int sectionIndex = this.sectionIndices[position];
        int itemIndex = this.itemIndices[position];
        return this.isHeader(position) ? this.getHeaderType(sectionIndex) : (this.isFooter(position) ? this.getFooterType(sectionIndex) : this.getItemType(sectionIndex, itemIndex));
    }

    protected int getHeaderType(int sectionIndex) {
        return -1;
    }

    protected int getFooterType(int sectionIndex) {
        return -2;
    }

    protected int getItemType(int sectionIndex, int itemIndex) {
        return -3;
    }

    public boolean isHeader(int position) {
        if (this.headerFlags == null) {
            this.rebuildLayout();
        }
        return this.headerFlags[position];
    }

    public boolean isFooter(int position) {
        if (this.footerFlags == null) {
            this.rebuildLayout();
        }
        return this.footerFlags[position];
    }

    protected boolean isHeaderType(int viewType) {
        return viewType == -1;
    }

    protected boolean isFooterType(int viewType) {
        return viewType == -2;
    }

    // Extended
    protected abstract H createHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract F createFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract boolean hasFooter(int sectionIndex);

    protected abstract void bindHeader(H holder, int sectionIndex);

    protected abstract void bindItem(VH holder, int sectionIndex, int itemIndex);

    protected abstract void bindFooter(F holder, int sectionIndex);

    protected abstract int getSectionCount();

    protected abstract int getItemCountInSection(int sectionIndex);

    /**
     * Overrides only onChanged, so only notifyDataSetChanged rebuilds the map; item-range
     * notifications leave the arrays as they were.
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            SectionAdapter.this.rebuildLayout();
        }
    }
}
