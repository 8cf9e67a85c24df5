/* Stand-in for the host router: opens host pages by name; the map pages ("map_geofence", "map_location_setting") open the stand-in map, other names (pages of other modules) open nothing; the last request is kept. */
package com.tuya.smart.api.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.host.MapActivity;

public class UrlRouter {
    private static UrlBuilder last;

    public static UrlBuilder makeBuilder(Context context, String target, Bundle params) {
        return makeBuilder(context, target, params, -1);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle params, int requestCode) {
        UrlBuilder builder = new UrlBuilder(context, target);
        if (params != null) builder.params = params;
        builder.requestCode = requestCode;
        return builder;
    }

    public static boolean execute(UrlBuilder builder) {
        last = builder;
        if ("map_geofence".equals(builder.target) || "map_location_setting".equals(builder.target)) {
            Intent intent = new Intent(builder.context, MapActivity.class);
            intent.putExtras(builder.params);
            intent.putExtra(MapActivity.EXTRA_TARGET, builder.target);
            intent.putExtra(MapActivity.EXTRA_REQUEST_CODE, builder.requestCode);
            if (builder.context instanceof Activity && builder.requestCode >= 0) {
                ((Activity) builder.context).startActivityForResult(intent, builder.requestCode);
            } else {
                builder.context.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    public static UrlBuilder getLast() {
        return last;
    }
}
