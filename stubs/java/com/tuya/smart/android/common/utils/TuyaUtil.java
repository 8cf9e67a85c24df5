/* Stand-in for the base SDK's helpers: the app's country from the configured locale. */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TuyaUtil {
    public static String getCountryCode(Context context, String defaultCode) {
        return TyCommonUtil.getCountryCode(context, defaultCode);
    }
}
