/* Stand-in for the base SDK's common helpers: the app's language and country from the configured locale. */
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class TyCommonUtil {

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static String getLang(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountryCode(Context context, String defaultCode) {
        String country = locale(context).getCountry();
        return TextUtils.isEmpty(country) ? defaultCode : country;
    }
}
