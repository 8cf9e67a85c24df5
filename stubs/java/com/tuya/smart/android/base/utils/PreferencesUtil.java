/* Stand-in for the base SDK's preferences: the application's shared preferences. */
package com.tuya.smart.android.base.utils;

import android.content.Context;

import com.tuya.smart.api.MicroContext;

public class PreferencesUtil {

    public static String getString(String key) {
        return MicroContext.getApplication().getSharedPreferences("sdk", Context.MODE_PRIVATE).getString(key, null);
    }
}
