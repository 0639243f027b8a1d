/*
 * Reads and writes boolean values in one private SharedPreferences file named
 * ".statistics_preference". Writes go through apply(), so they take effect in memory at once and
 * reach disk in the background.
 */
package com.caldetec.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private final static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(".statistics_preference", Context.MODE_PRIVATE);
    }

    public final static boolean setBoolean(Context context, String key, Boolean val) {
        saveBoolean(getPreferences(context), key, val);
        // Returns false whatever was written.
        return false;
    }

    private final static void saveBoolean(SharedPreferences sPreferences, String key, Boolean value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public final static Boolean getBoolean(Context context, String key, Boolean val) {
        SharedPreferences sPreferences = getPreferences(context);
        // val is returned when the key has never been written.
        return sPreferences.getBoolean(key, val);
    }
}
