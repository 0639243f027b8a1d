package com.caldetec.mobile.adapter;

import android.view.View;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.widget.SlideLayout;

/**
 * Tracks open teacher rows through the adapter's shared slideLayouts list. Selecting any page
 * other than 0 records this row's layout; when a row starts scrolling, every recorded layout is
 * sent back to item 0 and the list is emptied.
 */
class SlideDragListener extends SlideLayout.PageListener {
  final TeacherAdapter adapter;
  final SlideLayout layout;
  final TeacherAdapter.TeacherViewHolder holder;

  SlideDragListener(TeacherAdapter adapter, SlideLayout layout, TeacherAdapter.TeacherViewHolder holder) {
    this.adapter = adapter;
    this.layout = layout;
    this.holder = holder;
  }

  @Override
  protected void onPageSelected(int position, int rememberPosition) {
    if (position != 0) {
      adapter.slideLayouts.add(layout);
    }
  }

  @Override
  protected void onScrolled() {
    ApiClient.log("dev", "onDragBegin -----");
    for (int i = 0; i < adapter.slideLayouts.size(); i++) {
      adapter.slideLayouts.get(i).setCurrentItem(0, 500);
    }
    adapter. slideLayouts.clear();
    // The button label follows the badge: a visible badge offers "标为已读", a hidden one "标为未读".
    if (holder.unreadView.getVisibility() == View.VISIBLE) {
      holder.unreadButton.setText("标为已读");
    } else {
      holder.unreadButton.setText("标为未读");
    }
  }
};
