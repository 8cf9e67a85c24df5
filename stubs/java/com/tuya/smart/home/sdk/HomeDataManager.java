/* Stand-in for the home SDK's local data cache: the home store's devices and groups. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.Map;

public class HomeDataManager {

    public DeviceBean getDeviceBean(String devId) {
        return HomeStore.get().getDevice(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        return HomeStore.get().getGroup(groupId);
    }

    /**
     * The device's data points by id, from its schema; empty for an unknown device.
     */
    public Map<String, SchemaBean> getSchema(String devId) {
        DeviceBean device = HomeStore.get().getDevice(devId);
        return device == null || device.getProductBean() == null ? new HashMap<>() : device.getProductBean().getSchemaInfo().getSchemaMap();
    }
}
