/*
 * Fills the contact screen from an API response. On success it hides the loading dialog, logs the
 * response, and copies up to three optional sections of the response's "data" map into the
 * activity's text views. On failure it hides the dialog and shows the error text as a toast.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.google.gson.internal.StringMap;

import java.util.Map;

class ContactWeCallback extends ApiCallback {
    ContactWeCallback(ContactWeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        activity.dismissLoadingDialog();
        // A null response only closes the dialog and leaves every view unchanged.
        if (data != null) {
            ApiClient.log("AppLog", "联系我们资料---" + data.toString());
            // The nested object is cast to Gson's StringMap, so the parser must hand nested JSON
            // objects over in that type.
            StringMap dataMap = (StringMap) data.get("data");
            if (dataMap != null) {
                // Each section is checked on its own, so a section missing from the response
                // leaves its views with whatever they showed before.
                if (dataMap.containsKey("service")) {
                    StringMap item = (StringMap) dataMap.get("service");
                    // String.valueOf on a missing key gets null and yields the text "null", which
                    // is then shown as it is.
                    String tel = String.valueOf(item.get("tel"));//电话
                    String online_qq = String.valueOf(item.get("online_qq"));//在线QQ
                    String agent_qq = String.valueOf(item.get("agent_qq"));//代理合作

                    activity.phoneView.setText("示例公司365*24小时 " + tel);
                    activity.qqView.setText("QQ在线客服 " + online_qq);
                    activity.qqHintView.setText("代理合作: " + agent_qq);
                }
                if (dataMap.containsKey("group")) {
                    StringMap item = (StringMap) dataMap.get("group");
                    String add = String.valueOf(item.get("add"));//地址
                    String tel = String.valueOf(item.get("tel"));//电话
                    String email = String.valueOf(item.get("email"));//邮箱

                    activity.addressComView.setText("Add: " + add);
                    activity.phoneComView.setText("Tel: " + tel);
                    activity.emailComView.setText("Email: " + email);
                }
                // This block reads the same three keys as "group" but fills the second address
                // block.
                if (dataMap.containsKey("group_branch")) {
                    StringMap item = (StringMap) dataMap.get("group_branch");
                    String add = String.valueOf(item.get("add"));//地址
                    String tel = String.valueOf(item.get("tel"));//电话
                    String email = String.valueOf(item.get("email"));//邮箱

                    activity.addressXxlView.setText("Add: " + add);
                    activity.phoneXxlView.setText("Tel: " + tel);
                    activity.emailXxlView.setText("Email: " + email);
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }

    /**
     * Set once in the constructor, and used for both the dialog and the views.
     */
    final ContactWeActivity activity;
}
