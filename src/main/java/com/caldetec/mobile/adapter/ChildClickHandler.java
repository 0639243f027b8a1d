/*
 * Reports a tap on an expandable-list child row to the adapter's childClickListener, passing the
 * row view and the section and item indexes captured when the row was bound.
 */
package com.caldetec.mobile.adapter;

import android.view.View;

class ChildClickHandler implements View.OnClickListener {
  final ExpandableAdapter adapter;
  final ExpandableAdapter.ContentViewHolder holder;
  final int groupPosition;
  final int childPosition;

  ChildClickHandler(ExpandableAdapter adapter, ExpandableAdapter.ContentViewHolder holder, int groupPosition, int childPosition) {
    this.adapter = adapter;
    this.holder = holder;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
  }

  @Override
  public void onClick(View v) {
    adapter.childClickListener.onChildClick(holder.itemView, groupPosition, childPosition);
  }
};
