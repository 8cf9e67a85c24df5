/* Stand-in for the host app's toast fix for Android 7.1; the plain toast needs none. */
package com.tuya.smart.base.toast;

import android.widget.Toast;

public class ToastNougat {

    public static void hook(Toast toast) {
    }
}
