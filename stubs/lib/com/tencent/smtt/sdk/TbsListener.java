// Stand-in for the X5 web view SDK (com.tencent.smtt.sdk.TbsListener): kernel download/install events.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int errorCode);

    void onInstallFinish(int errorCode);

    void onDownloadProgress(int progress);
}
