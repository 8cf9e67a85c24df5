/* Stand-in for the SDK's listener of scene changes in the home. */
package com.tuya.smart.sdk.api;

public interface ISmartUpdateListener {
    void onSmartUpdateListener();
}
