package com.caldetec.mobile.adapter;

import android.util.Log;
import android.view.View;

import com.caldetec.mobile.widget.SlideLayout;

/**
 * On a tap of a teacher row's content, calls setCurrentItem(0, 500) on every layout in the
 * adapter's slideLayouts, logs the view, then passes it and the bind-time position to
 * clickListener when one is set.
 */
class ItemClickListener implements View.OnClickListener {
  final TeacherAdapter adapter;
  final int position;

  ItemClickListener(TeacherAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    for (SlideLayout layout : adapter.slideLayouts) {
      layout.setCurrentItem(0, 500);
    }
    Log.d("TAG", "onClick() called with: v = [" + v + "]");
    if (adapter.clickListener != null) {
      adapter.clickListener.onItemClick(v,position);
    }
  }
};
