// Stand-in for the permission library's RationaleListener (obfuscated as com.a.a.j): shows why a denied permission is needed.
package com.a.a;

import com.permission.request.PermissionCallback;

public interface j extends PermissionCallback {
    void a(int requestCode, i rationale);
}
