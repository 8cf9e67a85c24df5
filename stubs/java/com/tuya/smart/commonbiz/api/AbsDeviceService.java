/* Stand-in for the host app's device service: it tells its listeners when the device list changes. */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;

import java.util.ArrayList;
import java.util.List;

public class AbsDeviceService extends MicroService {
    private final List<OnDeviceServiceListener> listeners = new ArrayList<>();

    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        listeners.add(listener);
    }

    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        listeners.remove(listener);
    }
}
