// Stand-in for the permission library (com.permission.request.AndPermission): asks through ActivityCompat, reports to the callback.
package com.permission.request;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndPermission {
    // requestCode -> 等待系统结果的回调
    private static final Map<Integer, Object> callbacks = new HashMap<>();

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int k = 0; k < permissions.length; k++) {
            if (k >= grantResults.length || grantResults[k] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[k]);
            }
        }
        Object callback = callbacks.remove(requestCode);
        report(callback, requestCode, Arrays.asList(permissions), denied);
    }

    private static void report(Object callback, int requestCode, List<String> permissions, List<String> denied) {
        if (!(callback instanceof PermissionCallback)) {
            return;
        }
        if (denied.isEmpty() && !permissions.isEmpty()) {
            ((PermissionCallback) callback).onSucceed(requestCode, permissions);
        } else {
            ((PermissionCallback) callback).onFailed(requestCode, denied);
        }
    }

    public static class Request {
        private final Activity activity;
        private int requestCode;
        private String[] permissions;
        private Object callback;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request callback(Object callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            List<String> denied = new ArrayList<>();
            boolean rationale = false;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                    rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                }
            }
            if (denied.isEmpty()) {
                report(callback, requestCode, Arrays.asList(permissions), denied);
            } else if (rationale && callback instanceof RationaleListener) {
                ((RationaleListener) callback).showRequestPermissionRationale(requestCode, new Rationale() {
                    // 取消：按拒绝报告
                    @Override
                    public void cancel() {
                        report(callback, requestCode, Arrays.asList(permissions), Arrays.asList(permissions));
                    }

                    // 继续：向系统申请
                    @Override
                    public void resume() {
                        ask();
                    }
                });
            } else {
                ask();
            }
        }

        private void ask() {
            callbacks.put(requestCode, callback);
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
