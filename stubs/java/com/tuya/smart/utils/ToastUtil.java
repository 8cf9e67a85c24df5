/* Stand-in for the host app's toast helper: plain Android toasts. */
package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, int resId) {
        shortToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showFaimlyToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showFaimlyToast(Context context, int resId) {
        showToast(context, resId);
    }
}
