/* Stand-in for the device SDK's entry: the application and the event bus. */
package com.tuya.smart.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.tuya.smart.api.MicroContext;

import de.greenrobot.event.EventBus;

public class TuyaSdk {

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static Application getApplication() {
        return MicroContext.getApplication();
    }

    public static String getLongitude() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    public static String getLatitude() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    /**
     * The phone's last known location, when the app may read it.
     */
    private static Location lastLocation() {
        Application app = getApplication();
        if (app.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * An account outside mainland China, judged by the application's locale.
     */
    public static boolean isForeginAccount() {
        return !"CN".equals(getApplication().getResources().getConfiguration().locale.getCountry());
    }
}
