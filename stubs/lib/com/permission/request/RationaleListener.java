// Stand-in for the permission library's RationaleListener: shows why a denied permission is needed.
package com.permission.request;

public interface RationaleListener extends PermissionCallback {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
