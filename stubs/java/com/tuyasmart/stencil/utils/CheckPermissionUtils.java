/* Stand-in for the host's permission helper: true when granted, otherwise asks for the permission and answers false. */
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class CheckPermissionUtils {
    public static boolean requestPermission(Activity activity, String permission, int requestCode, String reason) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
