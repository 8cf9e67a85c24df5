/* Stand-in for the device panel SDK's loading callback. */
package com.tuya.smart.android.panel.api;

public interface ITuyaPanelLoadCallback {
    void onStart(String devId);

    void onProgress(String devId, int progress);

    void onError(String devId, int code, String message);

    void onSuccess(String devId);
}
