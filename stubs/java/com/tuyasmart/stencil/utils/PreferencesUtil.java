/* Stand-in for the host app's preferences: the application's shared preferences. */
package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

public class PreferencesUtil {

    private static SharedPreferences preferences() {
        return MicroContext.getApplication().getSharedPreferences("host", Context.MODE_PRIVATE);
    }

    public static long getLong(String key) {
        return preferences().getLong(key, 0);
    }

    public static void set(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static String getStringValue(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putStringValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
