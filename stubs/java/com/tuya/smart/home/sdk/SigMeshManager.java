/* Stand-in for the mesh SDK's SIG mesh registry: the SIG meshes of the home store's devices. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.host.HomeStore;
import com.tuya.smart.sdk.bean.DeviceBean;

public class SigMeshManager {

    /**
     * The SIG mesh with this id (here, a device of it), or null when the home has none.
     */
    public DeviceBean getSigMeshBean(String meshId) {
        for (DeviceBean device : HomeStore.get().getDevices()) {
            if (device.isSigMesh() && meshId.equals(device.getMeshId())) return device;
        }
        return null;
    }
}
