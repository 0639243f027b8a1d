/*
 * Login reply handler that marks the session logged in when the reply carries a success status,
 * then passes the reply to the parent callback.
 */
package com.caldetec.mobile.net;

import java.util.Map;

import com.caldetec.mobile.api.ApiCallback;

final class LoginSubscriber extends ApiCallback {

    LoginSubscriber(ApiCallback parentCallback) {
        super(parentCallback);
    }

    @Override
    public void onNext(Object s) {
        Map<Object,Object> map = (Map<Object,Object>)s;
        handleResponse(map);
    }

    @Override
    public void handleResponse(Map<Object, Object> map) {
        // Gson reads an untyped JSON number as a Double, so {"status":1} becomes 1.0 and
        // String.valueOf gives "1.0". That is why both "1" and "1.0" count as success. The reply
        // must also contain a message key.
        if (map != null && map.containsKey("status") && map.containsKey("message") && ("1".equals(String.valueOf(map.get("status"))) || "1.0".equals(String.valueOf(map.get("status"))))) {
            ApiClient.setLoggedIn(true);
        }
        super.handleResponse(map);
    }
}
