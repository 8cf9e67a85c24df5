/* Stand-in for the device panel SDK: this host has no device panels, so opening one fails through the callback. */
package com.tuya.smart.android.panel;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaPanelSDK {
    private static final TuyaPanelSDK INSTANCE = new TuyaPanelSDK();

    public static TuyaPanelSDK getPanelInstance() {
        return INSTANCE;
    }

    public void gotoPanelViewControllerWithDevice(Activity activity, long homeId, DeviceBean device, Bundle bundle, ITuyaPanelLoadCallback callback) {
        callback.onStart(device.getDevId());
        callback.onError(device.getDevId(), -1, "no device panel in this host");
    }
}
