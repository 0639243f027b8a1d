/*
 * An Rx Observer that turns each emitted response map into calls to onSuccess or onFailure, which
 * subclasses override. A status of 1 (or 1.0), or a ret of "0", means success. Other codes pass
 * through with the text of message or msg. Maps with neither key get code 5001, and stream errors
 * get code 5002. When a parentCallback is given, every outcome goes to it instead of to this
 * instance's own hooks.
 */
package com.caldetec.mobile.api;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.FormatUtils;

import java.util.Map;

import rx.Observer;

/**
 * 统一处理返回数据.
 */
public abstract class ApiCallback implements Observer {
    /**
     * When set, this receives every outcome, and this class then never calls its own onSuccess or
     * onFailure.
     */
    private ApiCallback parentCallback = null;

    public ApiCallback() {

    }

    public ApiCallback(ApiCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The match is on the exception's toString text: UnknownHostException and
        // SocketTimeoutException become fixed user-facing messages. Any other error keeps its
        // toString text, and all of them use code 5002.
        String error = e.toString();
        if (error.contains("UnknownHostException")) {
            error = "网络不给力,请检查网络";
        }
        if (error.contains("SocketTimeoutException")) {
            error = "服务器请求超时";
        }

        if (null != parentCallback) {
            parentCallback.onFailure(5002, error);
        } else {
            onFailure(5002, error);
        }
    }

    @Override
    public void onNext(Object o) {
        // Every emitted item must be a Map; anything else makes this cast throw
        // ClassCastException.
        handleResponse((Map<Object, Object>) o);
    }

    /**
     * 处理请求返回.
     */
    public void handleResponse(Map<Object, Object> map) {
        ApiClient.log("ysl", "onNext-----------》》》》" + map.toString());

        if (map != null && (map.containsKey("status"))) {
            // Comparing the string form lets both an integer 1 and a floating 1.0 count as
            // success.
            if ("1".equals(String.valueOf(map.get("status"))) || "1.0".equals(String.valueOf(map.get("status")))) {
                if (parentCallback != null) {
                    parentCallback.onSuccess(map);
                } else {
                    onSuccess(map);
                }
            } else {
                // Other statuses are parsed as a float and truncated, so "-2.0" becomes errNo -2.
                // A non-numeric status throws NumberFormatException here.
                int errNo = (int) Float.valueOf(map.get("status").toString()).floatValue();
                String errMsg = "服务器错误";
                if (map.containsKey("message")) {
                    errMsg = String.valueOf(map.get("message"));
                }
                if (parentCallback != null) {
                    parentCallback.onFailure(errNo, errMsg);
                } else {
                    onFailure(errNo, errMsg);
                }
            }
            // 另外一种格式
        } else if (map != null && (map.containsKey("ret"))) {
            // Only the exact string form "0" counts as success for ret.
            if ("0".equals(String.valueOf(map.get("ret")))) {
                if (parentCallback != null) {
                    parentCallback.onSuccess(map);
                } else {
                    onSuccess(map);
                }
            } else {
                int errNo = Integer.valueOf(FormatUtils.trimZeroSuffix(map.get("ret")));
                String errMsg = "服务器错误";
                if (map.containsKey("msg")) {
                    errMsg = String.valueOf(map.get("msg"));
                }
                if (parentCallback != null) {
                    parentCallback.onFailure(errNo, errMsg);
                } else {
                    onFailure(errNo, errMsg);
                }
            }
        } else {
            // A map carrying neither status nor ret is reported as failure 5001.
            if (null != parentCallback) {
                parentCallback.onFailure(5001, "服务器错误，请重试！");
            } else {
                onFailure(5001, "服务器错误，请重试！");
            }
        }
    }

    /**
     * The default hooks do nothing; subclasses override whichever outcomes they handle.
     */
    public void onSuccess(Map<Object, Object> map) {

    }

    public void onFailure(int errNo, String errMsg) {

    }
}
