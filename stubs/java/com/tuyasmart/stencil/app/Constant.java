/* Stand-in for the host app's activity register: the activities alive and the one in front. */
package com.tuyasmart.stencil.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    private static final List<Activity> activities = new ArrayList<>();
    private static Activity foreActivity;

    public static void attachActivity(Activity activity) {
        activities.add(activity);
    }

    public static void detachActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void attachForeActivity(Activity activity) {
        foreActivity = activity;
    }

    public static void detachForeActivity(Activity activity) {
        if (foreActivity == activity) {
            foreActivity = null;
        }
    }
}
