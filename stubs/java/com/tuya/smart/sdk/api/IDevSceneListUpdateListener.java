/* Stand-in for the SDK's listener of changes to the scenes of devices. */
package com.tuya.smart.sdk.api;

public interface IDevSceneListUpdateListener {
    void onDevSceneListUpdate();
}
