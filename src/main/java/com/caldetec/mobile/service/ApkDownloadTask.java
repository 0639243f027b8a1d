/*
 * Downloads an APK over HTTP on a background thread for UpdateService and saves it in the pinke
 * folder of external storage. Progress, success and failure go back only as messages on the
 * service's handler: what 3 for progress, what 2 with the finished File to install, and what 4
 * with a failure text. The thread shares downloadFile, progress and cancelled with the service,
 * and the handler reads progress from that field rather than from the message.
 */
package com.caldetec.mobile.service;

import android.os.Environment;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.caldetec.mobile.net.ApiClient;

/**
 * One instance runs one download. UpdateService.startDownload creates it and starts it.
 */
class ApkDownloadTask extends Thread {
    final UpdateService service;
    final String url;

    ApkDownloadTask(UpdateService updateService, String url) {
        super();
        service = updateService;
        this.url = url;
    }

    public void run() {
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            // 只有200才是安装包，错误页不能当作安装包
            if (response.getStatusLine().getStatusCode() != 200) {
                // Any status other than 200 throws here, so the ClientProtocolException handler
                // reports a failure (what 4) instead of saving an error page as the APK.
                throw new ClientProtocolException("HTTP " + response.getStatusLine().getStatusCode());
            }
            HttpEntity entity = response.getEntity();
            long length = entity.getContentLength();
            InputStream is = entity.getContent();
            FileOutputStream fileOutputStream = null;
            if (is != null) {
                File file = new File(
                        Environment.getExternalStorageDirectory(), "/pinke");
                if (!file.exists() && !file.isDirectory()) {
                    // 判断文件目录是否存在
                    file.mkdir();
                }
                service.downloadFile = new File(Environment.getExternalStorageDirectory(),
                        "/pinke/"+url.substring(url.lastIndexOf("/") + 1));
                if (service.downloadFile.exists())
                    service.downloadFile.delete();
                service.downloadFile.createNewFile();
                // 把download流写到本地形成文件
                BufferedInputStream bis = new BufferedInputStream(is);
                fileOutputStream = new FileOutputStream(service.downloadFile);
                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);


                long total = 0;
                // 每次累加的值
                byte[] buf = new byte[1024];
                // 每次读取的值
                int n;

                while (((n = bis.read(buf)) != -1)) {
                    // Cancellation is checked before each chunk of up to 1024 bytes is written, so
                    // only the chunk already read is dropped. The partial file is deleted after
                    // the loop.
                    if(service.cancelled){
                        break;
                    }
                    // 读取信息写入文件
                    bos.write(buf, 0, n);

                    total = total + n;
                    // This is the percentage of bytes received so far. For example, a length of
                    // 2,000,000 and a total of 100,000 gives 5.
                    int prog = (int) ((double)total / length * 100);
                    ApiClient.log("ysl", "下载中..."+service.progress);
                    // A message is sent only when the value has risen at least 5 points above the
                    // last reported one. The notification is therefore refreshed about twenty
                    // times per download, not once per chunk.
                    if ((prog - service.progress) >= 5) {
                        service.progress = prog;
                        Message msg = service.handler.obtainMessage(3, prog);
                        service.handler.sendMessage(msg);
                    }
                }
                bos.flush();
                bos.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                is.close();
                bis.close();
            }
            // apk下载完成后，调用系统的安装方法
            if (!service.cancelled) {
                // On completion the File is sent to the handler as what 2, which installs it and
                // stops the service.
                Message msg = service.handler.obtainMessage(2, service.downloadFile);
                service.handler.sendMessage(msg);
            } else {
                // A cancelled download leaves no partial file behind.
                service.downloadFile.delete();
            }
        } catch (ClientProtocolException e) {
            // 下载新版本失败
            ApiClient.log("ysl", "错误1：");
            // Every failure path sends the same what 4 text, which removes the progress
            // notification.
            Message msg = service.handler.obtainMessage(4, "下载更新文件失败");
            service.handler.sendMessage(msg);
        } catch (IOException e) {
            ApiClient.log("ysl", "错误2：");
            // 下载新版本失败
            Message msg = service.handler.obtainMessage(4, "下载更新文件失败");
            service.handler.sendMessage(msg);
        } catch (Exception e) {
            ApiClient.log("ysl", "错误3：");
            // 下载新版本失败
            Message msg = service.handler.obtainMessage(4, "下载更新文件失败");
            service.handler.sendMessage(msg);
        }
    }
}
