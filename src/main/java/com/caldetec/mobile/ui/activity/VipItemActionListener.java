/*
 * Handles row actions in the VIP list. Delete records the row's uid in activity.uids, sets its
 * stored unread count to zero and removes the row from the adapter. Top only shows a toast with
 * the position.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.adapter.TeacherAdapter;
import com.caldetec.mobile.net.ApiClient;

class VipItemActionListener implements TeacherAdapter.TeacherActionListener {
    final VipServiceListActivity activity;

    VipItemActionListener(VipServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        ApiClient.log("dev", "删除内容对象UID：" + activity.teachers.get(position).getUid());
        activity.uids.add("" + activity.teachers.get(position).getUid());
        ApiClient.putUnreadCount("" + activity.teachers.get(position).getUid(), 0L);
        activity.adapter.getTeachers().remove(position);
        activity.adapter.notifyItemRemoved(position);
        // For example, removing position 2 of 5 leaves 4 rows and rebinds the 2 rows from position
        // 2 onward.
        if (position != activity.adapter.getTeachers().size()) { // 移除的不是最后一项时，刷新其后各项的位置
            activity.adapter.notifyItemRangeChanged(position, activity.adapter.getTeachers().size() - position);
        }
    }

    @Override
    public void onTop(int position) {
        activity.showToast("置顶:" + position);
    }
}
