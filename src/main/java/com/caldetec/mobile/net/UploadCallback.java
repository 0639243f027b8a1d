/*
 * OkHttp callback for the identity-image upload. It parses the JSON reply with ApiClient's Gson
 * instance and maps it to onSuccess or onFailure on the given ApiCallback. It runs on an OkHttp
 * worker thread, not the main thread.
 */
package com.caldetec.mobile.net;

import android.util.Log;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class UploadCallback implements Callback {

    final ApiCallback callback;

    UploadCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        callback.onFailure(5001, "上传失败,请重试");
        Log.e("ysl", e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // string() reads the whole body and closes it. If the body is empty, Gson returns
            // null, which is then reported as a failure.
            String source = response.body().string();
            Log.e("ysl", "上传成功 response ----->" + source);
            Map<Object, Object> map = ApiClient.gson.fromJson(source, Map.class);
            if (map == null) {
                callback.onFailure(5001, "上传失败,请重试");
                return;
            }
            String status = FormatUtils.trimZeroSuffix(map.get("status"));
            if ("1".equals(status)) {
                callback.onSuccess(map);
            } else {
                String msg = "上传图片失败";
                if (map.containsKey("message")) {
                    msg = String.valueOf(map.get("message"));
                }
                // A numeric status becomes the failure code: "-2" gives -2. A non-numeric status,
                // such as "abc", falls back to 5001.
                int code = status.matches("-?\\d+") ? Integer.valueOf(status) : 5001;
                callback.onFailure(code, msg);
            }
        } else {
            // The body is closed here because string() is not called on this branch.
            response.body().close();
            callback.onFailure(5001, "上传失败");
        }
    }
}
