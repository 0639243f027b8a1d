/*
 * Static device and app helpers: phone-number checks and masking, dp-to-pixel conversion, app
 * version lookup and comparison, screen size, soft keyboard control, network state and the top
 * activity name. Each method works from the Context or Activity passed in. The only shared state
 * is deviceId, which is cached after the first non-empty TelephonyManager lookup.
 */
package com.caldetec.mobile.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class DeviceUtils {

    /**
     * Kept only once a lookup returns a non-empty value; a null or empty result leaves it unset,
     * so the next call queries again.
     */
    private static String deviceId;

    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // The whole string must be 11 digits, starting with 1 and then one of 3, 4, 5, 7, 8 or
            // 9. For example "13812345678" passes and "12812345678" fails.
            return phone.matches("[1][345789]\\d{9}");
        }
    }

    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        } else {
            // Keeps the first 3 and last 4 characters with four asterisks between, e.g.
            // "13812345678" becomes "138****5678". Non-empty input shorter than 4 characters
            // throws StringIndexOutOfBoundsException.
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
        }
    }

    public static String getAppVersionName(Context context) {
        // Returned unchanged if the package lookup throws.
        String versionName = "1.0.1";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 比较版本
     * @param currentVerson 当前版本
     * @param toUpdateVersion 需要升级版本
     * @return 当前版本低于需要升级版本时为 true
     */
    public static Boolean isVersionLower(String currentVerson, String toUpdateVersion) {
        // Compared part by part as integers, a missing part counting as 0, e.g. "1.10.0" against
        // "2.0.0" gives true; any non-digit part throws NumberFormatException.
        String[] currentParts = currentVerson.split("\\.");
        String[] toUpdateParts = toUpdateVersion.split("\\.");
        int currentVersonInt = 0;
        int toUpdateVersionInt = 0;
        // Loops only while the pair just compared was equal, so the first differing part decides.
        // For "1.2" against "1.2.1", parts 0 and 1 match, then 0 is compared with 1 and the result
        // is true. Equal versions end with equal values and give false.
        for (int i = 0; i < Math.max(currentParts.length, toUpdateParts.length) && currentVersonInt == toUpdateVersionInt; i++) {
            currentVersonInt = i < currentParts.length ? Integer.valueOf(currentParts[i]) : 0;
            toUpdateVersionInt = i < toUpdateParts.length ? Integer.valueOf(toUpdateParts[i]) : 0;
        }
        if (currentVersonInt >= toUpdateVersionInt) {
            return false;
        } else {
            return true;
        }
    }

    public static String getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Gives the default display's width and height in pixels as text, e.g. "1080 * 1920".
        return point.x + " * " + point.y;
    }

    /**
     * 获取设备的 deviceId，并缓存
     */
    public static String getDeviceId(Context context) {
        // The cache is checked first, so the TelephonyManager is queried only while no non-empty
        // id is held.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return deviceId;
        }
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    /**
     * 显示软件键盘。
     */
    public static void showSoftKeyboard(Activity activity) {
        // Does nothing when the activity is null, no view has focus, or the focused view has no
        // window token. Otherwise it asks the input method to show the keyboard for that focused
        // view.
        IBinder token = null;
        View v = activity != null ? activity.getCurrentFocus() : null;
        if (v != null) {
            token = v.getWindowToken();
        }
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }


    /**
     * 隐藏软盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Uses the same guards as showSoftKeyboard. It hides by window token with HIDE_NOT_ALWAYS,
        // so a keyboard that was shown with SHOW_FORCED stays open.
        IBinder token = null;
        View v = activity != null ? activity.getCurrentFocus() : null;
        if (v != null) {
            token = v.getWindowToken();
        }
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    // 检测网络是否可用
    public static Boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network it returns false; otherwise the active network's own availability
        // decides.
        if (networkInfo == null) {
            return false;
        } else {
            return networkInfo.isAvailable();
        }
    }

    public static String getTopActivityName(Context context) {
        //获取Activity管理者 用于获取栈顶Activity
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requests one running task and reads its top activity; get(0) throws if the returned list
        // is empty.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        //获取栈顶Activity
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        //获取ComponentName对象
        ComponentName topActivity = runningTaskInfo.topActivity;
        //获取类名
        return topActivity.getClassName();
    }
}
