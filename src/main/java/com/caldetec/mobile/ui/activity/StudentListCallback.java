/*
 * Adds one page of the student list reply to the VIP service list screen. Both outcomes first end
 * the refresh indicator and close the loading dialog. On success, each "data" entry becomes a
 * Teacher with uid, nickname and face, which is appended to activity.teachers and passed to the
 * adapter. Online status is queried if the socket service is bound, and unread counts are
 * refreshed.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.Teacher;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class StudentListCallback extends ApiCallback {
    final VipServiceListActivity activity;

    StudentListCallback(VipServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.finishRefresh(activity.recyclerView, activity.wrapperAdapter);
        activity.dismissLoadingDialog();

        List<StringMap> teacherArray = (List<StringMap>) result.get("data");
        ApiClient.log("dev", "本次拉取到学生：" + teacherArray.size());

        // totalCount holds only this page's size, not the running total.
        // VipListScrollListener.onBottom compares it with pageSize to decide whether another page
        // exists.
        activity.totalCount = teacherArray.size();

        if (activity.needReload) {
            activity.needReload = false;
            // Pull-to-refresh sets needReload. Clearing it here means the old rows are dropped
            // once, just before the first page is added, and later pages are appended.
            activity.teachers.clear();
        }

        for (int i = 0, count = teacherArray.size(); i < count; i++) {
            StringMap dataMap = teacherArray.get(i);
            Teacher teacher = new Teacher();
            teacher.setUid(Long.valueOf(String.valueOf(dataMap.get("uid"))));
            teacher.setName(String.valueOf(dataMap.get("nickname")));
            teacher.setHeadUrl(String.valueOf(dataMap.get("face")));

            activity.teachers.add(teacher);
        }
        ApiClient.log("dev", "总共有学生：" + activity.teachers.size() + "|" + activity.offset);
        activity.adapter.setTeachers(activity.teachers);

        if (activity.serviceBound) {
            activity.queryOnlineStatus();
        }

        activity.refreshUnreadCounts();
    }

    @Override
    public void onFailure(int code, String message) {
        activity.finishRefresh(activity.recyclerView, activity.wrapperAdapter);
        activity.dismissLoadingDialog();

        activity.showToast(message);

        ApiClient.log("dev", "getStudentList err--" + message);
    }
}
