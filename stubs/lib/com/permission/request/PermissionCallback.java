// Stand-in for the permission library's result callback (com.permission.request.PermissionCallback): told of grant or denial.
package com.permission.request;

import java.util.List;

public interface PermissionCallback {
    default void onSucceed(int requestCode, List<String> grantPermissions) {
    }

    default void onFailed(int requestCode, List<String> deniedPermissions) {
    }
}
