/* Stand-in for the mesh SDK's mesh network object. */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

public interface ITuyaBlueMeshDevice {
    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();

    void publishDps(String nodeId, String category, String dps, IResultCallback callback);

    void multicastDps(String localId, String category, String dps, IResultCallback callback);
}
