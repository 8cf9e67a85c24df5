/*
 * Stand-in for the device SDK's device and mesh objects: listeners of a device (by its id) or of a
 * mesh (by its mesh id) hear each change of the device's values in the home store.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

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
     * Sets the device's values, as a command to it does, and tells its listeners; an unknown or
     * offline device answers an error.
     */
    static void publish(DeviceBean device, String dps, IResultCallback callback) {
        if (device == null || !device.getIsOnline()) {
            HomeStore.post(() -> callback.onError("DEVICE_OFFLINE", "the device is offline or gone"));
            return;
        }
        device.getDps().putAll(JSON.parseObject(dps));
        dispatch(device, dps);
        HomeStore.post(callback::onSuccess);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        publish(HomeStore.get().getDevice(id), dps, callback);
    }

    /**
     * To the node of this mesh.
     */
    @Override
    public void publishDps(String nodeId, String category, String dps, IResultCallback callback) {
        DeviceBean target = null;
        for (DeviceBean device : HomeStore.get().getDevices()) {
            if (id.equals(device.getMeshId()) && nodeId.equals(device.getNodeId())) target = device;
        }
        publish(target, dps, callback);
    }

    /**
     * To every device of the mesh group with this local id.
     */
    @Override
    public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
        GroupBean group = HomeStore.get().getMeshGroup(id, localId);
        if (group == null) {
            HomeStore.post(() -> callback.onError("GROUP_NOT_FOUND", "no such group: " + localId));
            return;
        }
        for (DeviceBean device : group.getDeviceBeans()) {
            publish(device, dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        HomeStore.post(callback::onSuccess);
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
