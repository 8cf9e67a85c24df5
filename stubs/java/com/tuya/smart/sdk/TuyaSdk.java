/* Stand-in for the device SDK's entry: the application and the event bus. */
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.api.MicroContext;

import de.greenrobot.event.EventBus;

public class TuyaSdk {

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static Application getApplication() {
        return MicroContext.getApplication();
    }

    /**
     * An account outside mainland China, judged by the application's locale.
     */
    public static boolean isForeginAccount() {
        return !"CN".equals(getApplication().getResources().getConfiguration().locale.getCountry());
    }
}
