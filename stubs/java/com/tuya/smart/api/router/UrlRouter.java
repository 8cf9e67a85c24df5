/* Stand-in for the host router: opens pages by name; a name a module registered goes to that module's route; the map pages ("map_geofence", "map_location_setting") open the stand-in map, other names (pages of other modules) open nothing; the last request is kept. */
package com.tuya.smart.api.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.host.MapActivity;

import java.util.HashMap;
import java.util.Map;

public class UrlRouter {
    private static UrlBuilder last;
    private static final Map<String, ModuleApp> modules = new HashMap<>();

    /**
     * What the host does for each module it loads: the module's route names go to its ModuleApp.
     */
    public static void register(ModuleApp module, String... targets) {
        for (String target : targets) {
            modules.put(target, module);
        }
    }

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
        ModuleApp module = modules.get(builder.target);
        if (module != null) {
            module.route(builder.context, builder.target, builder.params, builder.requestCode);
            return true;
        }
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

    /**
     * Opens a page by its URL; this host has no pages by URL, so the request is only kept.
     */
    public static boolean execute(Context context, String url) {
        return execute(new UrlBuilder(context, url));
    }

    public static UrlBuilder getLast() {
        return last;
    }
}
