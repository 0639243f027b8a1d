/*
 * Tells the calendar's SortedList how to order and match PredictionInfo items and relays each
 * resulting change to the adapter as the matching notify call. Order is ascending timestamp; equal
 * timestamps mean the same item, and equal names mean unchanged content, so a changed name
 * triggers onChanged.
 */
package com.caldetec.mobile.adapter;

import android.support.v7.util.SortedList;

import com.caldetec.mobile.entity.PredictionInfo;

class CalendarSortCallback extends SortedList.Callback<PredictionInfo> {
  final CalendarAdapter adapter;

  CalendarSortCallback(CalendarAdapter adapter) {
    super();
    this.adapter = adapter;
  }

  @Override
  public boolean areContentsTheSame(PredictionInfo oldItem, PredictionInfo newItem) {
    return hasSameTitle(oldItem, newItem);
  }

  @Override
  public boolean areItemsTheSame(PredictionInfo item1, PredictionInfo item2) {
    return hasSameId(item1, item2);
  }

  @Override
  public int compare(PredictionInfo o1, PredictionInfo o2) {
    return compareRank(o1, o2);
  }

  @Override
  public void onInserted(int position, int count) {
    adapter.notifyItemRangeInserted(position, count);
  }

  @Override
  public void onRemoved(int position, int count) {
    adapter.notifyItemRangeRemoved(position, count);
  }

  @Override
  public void onMoved(int fromPosition, int toPosition) {
    adapter.notifyItemMoved(fromPosition, toPosition);
  }

  public int compareRank(PredictionInfo e1, PredictionInfo e2) {
    // Compares instead of subtracting, so no overflow can flip the sign. Example: timestamps 5 and
    // 9 give -1, 9 and 5 give 1, and equal ones give 0.
    return e1.getTimestamp() < e2.getTimestamp() ? -1 : e1.getTimestamp() > e2.getTimestamp() ? 1 : 0;
  }

  @Override
  public void onChanged(int position, int count) {
    adapter.notifyItemRangeChanged(position, count);
  }

  public boolean hasSameTitle(PredictionInfo e1, PredictionInfo e2) {
    // The first item's name must be non-null, since getName() is dereferenced on it.
    return e1.getName().equals(e2.getName());

  }

  public boolean hasSameId(PredictionInfo e1, PredictionInfo e2) {
    return e1.getTimestamp() == e2.getTimestamp();
  }
};
