package com.caldetec.mobile.adapter;

import android.view.View;

class CalendarClickListener implements View.OnClickListener {
  final CalendarAdapter adapter;
  final CalendarAdapter.CalendarViewHolder holder;
  final int position;

  CalendarClickListener(CalendarAdapter adapter, CalendarAdapter.CalendarViewHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // Nothing happens without a listener. Otherwise it reports the holder's row view and its
    // current position, which rows inserted above since the bind have moved.
    if (adapter.clickListener != null) {
      adapter.clickListener.onItemClick(holder.itemView,holder.getAdapterPosition());
    }
  }
};
