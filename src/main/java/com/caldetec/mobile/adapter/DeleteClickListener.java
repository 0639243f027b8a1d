/*
 * Forwards a delete-button tap to the teacher adapter's actionListener with the position captured
 * at bind time, and does nothing when no listener is set.
 */
package com.caldetec.mobile.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
  final TeacherAdapter adapter;
  final int position;

  DeleteClickListener(TeacherAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (adapter.actionListener != null) {
      adapter.actionListener.onDelete(position);
    }
  }
};
