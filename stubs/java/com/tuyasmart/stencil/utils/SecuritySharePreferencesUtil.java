/* Stand-in for the host app's protected preferences: plain SharedPreferences of the given name. */
package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SecuritySharePreferencesUtil {
    private final SharedPreferences preferences;

    public SecuritySharePreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
