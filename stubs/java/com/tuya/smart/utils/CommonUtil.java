/* Stand-in for the host app's common helpers: dates, times and languages. */
package com.tuya.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.WindowManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtil {

    /**
     * loops is a seven-character mask from Sunday to Saturday; the set days are listed by their
     * short names.
     */
    public static String getRepeatString(Context context, String loops) {
        String[] days = new DateFormatSymbols().getShortWeekdays();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < loops.length() && i < 7; i++) {
            if (loops.charAt(i) == '1') {
                if (sb.length() > 0) sb.append(' ');
                sb.append(days[i + 1]);
            }
        }
        return sb.toString();
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(time);
    }

    public static boolean isTimeMode12Hour(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    public static String formatTimer(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public static boolean isChineseLang() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isStringAllSpace(String text) {
        return text != null && text.trim().isEmpty();
    }

    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void initSystemBarColor(Activity activity, int color, boolean translucent, boolean darkText) {
        activity.getWindow().setStatusBarColor(color);
    }
}
