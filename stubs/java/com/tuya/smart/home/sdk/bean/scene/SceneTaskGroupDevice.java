/* Stand-in for the scene SDK's action targets: the devices and groups that take actions, with extra data per device. */
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

public class SceneTaskGroupDevice {
    private final List<DeviceBean> devices;
    private final List<GroupBean> goups;
    private final Map<String, Map> exts;

    public SceneTaskGroupDevice(List<DeviceBean> devices, List<GroupBean> goups, Map<String, Map> exts) {
        this.devices = devices;
        this.goups = goups;
        this.exts = exts;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public List<GroupBean> getGoups() {
        return goups;
    }

    public Map<String, Map> getExts() {
        return exts;
    }
}
