/*
 * Feeds hand-built maps to ApiCallback.handleResponse and records in outcome which of onSuccess or
 * onFailure fired. The tests pin which status or ret values count as success, how the code and
 * message are taken from either key pair, the 5001 fallback, delegation to a parent callback, and
 * a real checkVersion call made while the connectivity shadow reports no active network.
 */
package com.caldetec.mobile.api;

import android.content.Context;
import android.net.ConnectivityManager;

import com.caldetec.mobile.AppTestBase;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The envelope rule every answer of the server passes through. */
public class ApiCallbackTest extends AppTestBase {

    /**
     * Reset before each call, so a callback that fires nothing leaves null.
     */
    private String outcome;

    private final ApiCallback callback = new ApiCallback() {
        @Override
        public void onSuccess(Map<Object, Object> map) {
            outcome = "ok";
        }

        @Override
        public void onFailure(int errNo, String errMsg) {
            outcome = errNo + " " + errMsg;
        }
    };

    /**
     * Arguments alternate between key and value. Numbers are given both as doubles such as 1.0 and
     * as strings such as "1", so both forms are covered.
     */
    private String handle(Object... keysAndValues) {
        StringMap<Object> map = new StringMap<Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        outcome = null;
        // Cast to a raw Map because handleResponse takes Map<Object, Object>.
        callback.handleResponse((Map) map);
        return outcome;
    }

    @Test
    public void statusOneOrRetZeroIsSuccess() {
        assertEquals("ok", handle("status", 1.0));
        assertEquals("ok", handle("status", "1"));
        assertEquals("ok", handle("ret", "0"));
    }

    @Test
    public void failureGivesTheServersCodeAndMessage() {
        assertEquals("0 没有登录", handle("status", 0.0, "message", "没有登录"));
        // With no message key, the expected text is the default 服务器错误.
        assertEquals("3 服务器错误", handle("status", "3"));
        assertEquals("12 bad", handle("ret", 12.0, "msg", "bad"));
    }

    @Test
    public void answerWithNeitherKeyGives5001() {
        assertEquals("5001 服务器错误，请重试！", handle("data", "x"));
    }

    @Test
    public void parentCallbackGetsTheOutcome() {
        final String[] parent = new String[1];
        // The child's anonymous subclass overrides nothing, so anything reaching parent shows that
        // handleResponse forwards the outcome to the parent callback.
        ApiCallback child = new ApiCallback(new ApiCallback() {
            @Override
            public void onFailure(int errNo, String errMsg) {
                parent[0] = errNo + errMsg;
            }
        }) {
        };
        StringMap<Object> map = new StringMap<Object>();
        map.put("status", "2");
        map.put("message", "no");
        child.handleResponse((Map) map);
        assertEquals("2no", parent[0]);
    }

    @Test
    public void numbersLoseOnlyATrailingZero() {
        // 12.0 loses its ".0" but 1.05 keeps every digit.
        assertEquals("12", FormatUtils.trimZeroSuffix(12.0));
        assertEquals("1.05", FormatUtils.trimZeroSuffix(1.05));
    }

    @Test
    public void anAnswerWhileTheDeviceReportsNoNetworkArrivesAndTheUserIsTold() {
        Context app = RuntimeEnvironment.getApplication();
        // Passing null makes the device report no active network, yet the request still reaches
        // StandInServer.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        outcome = null;
        ApiClient.checkVersion("android", "1.0.0", callback);
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return outcome != null;
            }
        });
        // The answer still arrives as success, and the 暂无网络 toast is awaited separately
        // afterwards.
        assertEquals("ok", outcome);
        waitForToast("暂无网络");
    }
}
