// Stand-in for the permission library's Rationale: the pending request behind a rationale dialog.
package com.permission.request;

public interface Rationale {
    /** 取消：不再申请，回调收到拒绝。 */
    void cancel();

    /** 继续：再次向系统申请权限。 */
    void resume();
}
