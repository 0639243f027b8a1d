/*
 * Handles the download button of the update dialog by checking storage write permission, then
 * either asking for it or downloading from the APK URL that VersionCheckCallback stored on the
 * home fragment.
 */
package com.caldetec.mobile.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.caldetec.mobile.api.OnItemClickListener;

class DownloadClickListener implements OnItemClickListener {
    final VersionCheckCallback versionCallback;

    DownloadClickListener(VersionCheckCallback callback) {
        versionCallback = callback;
    }

    @Override
    public void onItemClick(View view, int position) {
        //下载更新按钮，没有存储权限时先申请
        if (ContextCompat.checkSelfPermission(versionCallback.home.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Returns right after asking, so this click starts no download even if the user then
            // grants the permission.
            versionCallback.home.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, versionCallback.home.INSTALL_PERMISSION_REQUEST);
            return;
        }
        //已有权限，下载更新
        versionCallback.home.downloadUpdate(versionCallback.home.apkUrl);
    }
}
