/*
 * Returns the row's SlideLayout to item 0 right away, then passes the position captured at bind
 * time to actionListener.onTop when a listener is set.
 */
package com.caldetec.mobile.adapter;

import android.view.View;

import com.caldetec.mobile.widget.SlideLayout;

class TopClickListener implements View.OnClickListener {
  final TeacherAdapter adapter;
  final SlideLayout layout;
  final int position;

  TopClickListener(TeacherAdapter adapter, SlideLayout layout, int position) {
    this.adapter = adapter;
    this.layout = layout;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    layout.setCurrentItem(0, 0);
    if (adapter.actionListener != null) {
      adapter.actionListener.onTop(position);
    }
  }
};
