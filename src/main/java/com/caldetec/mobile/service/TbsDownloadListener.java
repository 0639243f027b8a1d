/*
 * Logs the web view core's download progress, download completion and install completion as
 * reported through TbsListener, under the PreLoadX5Service tag. It keeps a reference to the owning
 * service but takes no other action.
 */
package com.caldetec.mobile.service;

import com.tencent.smtt.sdk.TbsListener;

import com.caldetec.mobile.net.ApiClient;

class TbsDownloadListener implements TbsListener {
    final PreLoadX5Service service;

    TbsDownloadListener(PreLoadX5Service preLoadX5Service) {
        service = preLoadX5Service;
    }

    @Override
    public void onDownloadFinish(int i) {
        ApiClient.log("PreLoadX5Service", "onDownloadFinish");
    }

    @Override
    public void onInstallFinish(int i) {
        ApiClient.log("PreLoadX5Service", "onInstallFinish");
    }

    @Override
    public void onDownloadProgress(int i) {
        ApiClient.log("PreLoadX5Service", "onDownloadProgress:" + i);
    }

}
