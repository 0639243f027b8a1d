/*
 * Opens the conversation screen for the tapped row. The person's uid, name and face URL are passed
 * as extras, and that uid's stored unread count is reset to zero before the screen starts.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.view.View;

import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.Teacher;

class VipItemClickListener implements OnItemClickListener {
    final VipServiceListActivity activity;

    VipItemClickListener(VipServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(activity, TalkRecordAcitvity.class);
        Teacher teacher = activity.teachers.get(position);
        intent.putExtra("uid", teacher.getUid());
        intent.putExtra("name", teacher.getName());
        intent.putExtra("face", teacher.getHeadUrl());
        // The count is keyed by the uid as a string, the same key the delete action resets.
        ApiClient.putUnreadCount("" + activity.teachers.get(position).getUid(), 0L);
        activity.startActivity(intent);
    }
}
