/*
 * Handles the reply of a version check for the home fragment. When the server's version is newer
 * than the installed one, it stores the download URL on the fragment and builds an UpdateDialog
 * whose download button is a DownloadClickListener. Failures are shown as a toast.
 */
package com.caldetec.mobile.ui.fragment;


import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.ui.view.UpdateDialog;
import com.caldetec.mobile.util.DeviceUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

/**
 * APP 版本更新的回调
 */

class VersionCheckCallback extends ApiCallback {
    final HomeFragmentNew home;

    VersionCheckCallback(HomeFragmentNew fragment) {
        home = fragment;
    }

    @Override
    public void onSuccess(Map<Object, Object> resultMap) {
        // A missing result or a missing data map ends the method silently, so no dialog appears.
        if (resultMap == null) return;
        StringMap dataMap = (StringMap) resultMap.get("data");
        if (dataMap == null) return;
        String versionStr = String.valueOf(dataMap.get("version"));
        //比较版本号
        if (DeviceUtils.isVersionLower(DeviceUtils.getAppVersionName(home.getActivity()), versionStr)) {
            //最新版本号>当前版本号，开启更新
            String note = String.valueOf(dataMap.get("msg"));
            // Stored on the fragment because DownloadClickListener reads home.apkUrl when the
            // download button is tapped.
            home.apkUrl = String.valueOf(dataMap.get("downurl"));
            //弹出底部弹框，是否更新
            new UpdateDialog(home.getActivity(), "更新版本: v" + versionStr, "更新内容:\n" + note, new DownloadClickListener(this));
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        home.showToast(msg);
    }
}
