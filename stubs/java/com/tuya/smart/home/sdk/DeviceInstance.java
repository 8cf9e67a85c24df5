/*
 * Stand-in for the device SDK's device and mesh objects: listeners of a device (by its id) or of a
 * mesh (by its mesh id) hear each change of the device's values in the home store.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceInstance implements ITuyaDevice, ITuyaBlueMeshDevice {
    private static final List<DeviceInstance> registered = new ArrayList<>();
    private final String id;
    private IDevListener devListener;
    private IMeshDevListener meshListener;

    DeviceInstance(String id) {
        this.id = id;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        devListener = listener;
        registered.add(this);
    }

    @Override
    public void unRegisterDevListener() {
        registered.remove(this);
        devListener = null;
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener listener) {
        meshListener = listener;
        registered.add(this);
    }

    @Override
    public void unRegisterMeshDevListener() {
        registered.remove(this);
        meshListener = null;
    }

    /**
     * Tells the listeners of this device, or of its mesh, that its values changed.
     */
    public static void dispatch(DeviceBean device, String dpStr) {
        for (DeviceInstance instance : new ArrayList<>(registered)) {
            if (instance.devListener != null && instance.id.equals(device.getDevId())) {
                instance.devListener.onDpUpdate(device.getDevId(), dpStr);
            }
            if (instance.meshListener != null && instance.id.equals(device.getMeshId())) {
                instance.meshListener.onDpUpdate(device.getNodeId(), dpStr, false);
            }
        }
    }
}
