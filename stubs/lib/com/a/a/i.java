// Stand-in for the permission library's Rationale (obfuscated as com.a.a.i): the pending request behind a rationale dialog.
package com.a.a;

public interface i {
    /** 取消：不再申请，回调收到拒绝。 */
    void a();

    /** 继续：再次向系统申请权限。 */
    void b();
}
