/*
 * Adds one page of the teacher list reply to the VIP service list screen and shows the refreshed
 * list. Both outcomes first end the refresh indicator and close the loading dialog. Each "data"
 * entry becomes a Teacher built from uid, nickname and face and is appended to activity.teachers.
 * Unread counts are refreshed at the end.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.Teacher;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class TeacherListCallback extends ApiCallback {
    final VipServiceListActivity activity;

    TeacherListCallback(VipServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.finishRefresh(activity.recyclerView, activity.wrapperAdapter);
        activity.dismissLoadingDialog();

        List<StringMap> teacherArray = (List<StringMap>) result.get("data");
        ApiClient.log("dev", "共有老师：" + teacherArray.size());

        // Storing this page's size lets onBottom treat a page shorter than pageSize as the last
        // one.
        activity.totalCount = teacherArray.size();

        if (activity.needReload) {
            activity.needReload = false;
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
        activity.adapter.setTeachers(activity.teachers);

        // Online status needs the bound socket service. If it is not bound yet,
        // WebSocketConnection.onServiceConnected runs the query once binding completes.
        if (activity.serviceBound) {
            activity.queryOnlineStatus();
        }

        activity.refreshUnreadCounts();
    }

    @Override
    public void onFailure(int code, String message) {
        activity.finishRefresh(activity.recyclerView, activity.wrapperAdapter);
        activity.dismissLoadingDialog();

        ApiClient.log("dev", "getTeacherList err---" + message);

        activity.showToast(message);
    }
}
