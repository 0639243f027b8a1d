/*
 * Handles TipsView events on a row's unread badge: onReset stores an unread count of 0 in
 * ApiClient under the teacher's uid as a string key, onCancel shows the badge again, and onStart
 * does nothing.
 */
package com.caldetec.mobile.adapter;

import android.view.View;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.Teacher;
import com.caldetec.mobile.ui.view.TipsView;

class TipsListener implements TipsView.TipsCallback {
  final TeacherAdapter adapter;
  final Teacher teacher;
  final TeacherAdapter.TeacherViewHolder holder;

  TipsListener(TeacherAdapter adapter, Teacher teacher, TeacherAdapter.TeacherViewHolder holder) {
    this.adapter = adapter;
    this.teacher = teacher;
    this.holder = holder;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onReset() {
    ApiClient.putUnreadCount(teacher.getUid()+ "", 0L);
  }

  @Override
  public void onCancel() {
    holder.unreadView.setVisibility(View.VISIBLE);
  }
};
