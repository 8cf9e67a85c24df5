/* Stand-in for the mesh SDK's listener of a mesh network. */
package com.tuya.smart.sdk.api.bluemesh;

import java.util.List;

public interface IMeshDevListener {
    void onDpUpdate(String nodeId, String dpStr, boolean isFromLocal);

    void onStatusChanged(List<String> online, List<String> offline, String meshId);

    void onNetworkStatusChanged(String devId, boolean status);

    void onRawDataUpdate(byte[] data);

    void onDevInfoUpdate(String devId);

    void onRemoved(String devId);
}
