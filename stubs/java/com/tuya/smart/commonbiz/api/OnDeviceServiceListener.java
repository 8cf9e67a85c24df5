/* Stand-in for the host app's observer of the home's device list. */
package com.tuya.smart.commonbiz.api;

public interface OnDeviceServiceListener {
    void onDeviceListChanged();
}
