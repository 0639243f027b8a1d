/*
 * Makes section headers and footers span a whole grid row while items take one cell each. For
 * example, with a span count of 3, a header fills its row and items sit three to a row.
 */
package com.caldetec.mobile.adapter;

import android.support.v7.widget.GridLayoutManager;

public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    protected SectionAdapter<?,?,?> adapter = null;
    protected GridLayoutManager layoutManager = null;

    public SectionSpanSizeLookup(SectionAdapter<?,?,?> adapter, GridLayoutManager layoutManager) {
        super();
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return this.adapter.isHeader(position) || this.adapter.isFooter(position) ? this.layoutManager.getSpanCount() : 1;
    }
}
