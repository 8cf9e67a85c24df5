/* Stand-in for the home SDK's local data cache: the home store's devices and groups. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.host.HomeStore;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class HomeDataManager {

    public DeviceBean getDeviceBean(String devId) {
        return HomeStore.get().getDevice(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        return HomeStore.get().getGroup(groupId);
    }
}
