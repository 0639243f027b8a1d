package com.caldetec.mobile.adapter;

import android.view.View;

import com.caldetec.mobile.widget.SlideLayout;

/**
 * Returns the row's SlideLayout to item 0, then flips the unread badge: a visible badge is hidden,
 * a hidden one is shown with the text "1". Only the view changes; the Teacher's count stays, so
 * the next bind shows it again.
 */
class ReadToggleListener implements View.OnClickListener {
  final TeacherAdapter adapter;
  final SlideLayout layout;
  final TeacherAdapter.TeacherViewHolder holder;

  ReadToggleListener(TeacherAdapter adapter, SlideLayout layout, TeacherAdapter.TeacherViewHolder holder) {
    this.adapter = adapter;
    this.layout = layout;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    layout.setCurrentItem(0, 0);
    if (holder.unreadView.getVisibility() == View.VISIBLE) {
      holder.unreadView.setVisibility(View.GONE);
    } else {
      holder.unreadView.setVisibility(View.VISIBLE);
      holder.unreadView.setText("1");
    }
  }
};
