/* Stand-in for the home SDK's room bean: a room of the home with its devices and groups. */
package com.tuya.smart.home.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class RoomBean implements java.io.Serializable {
    private long roomId;
    private String name;
    private List<String> devIds = new ArrayList<>();
    private List<Long> groupIds = new ArrayList<>();
    private transient List<DeviceBean> deviceList = new ArrayList<>();
    private transient List<GroupBean> groupList = new ArrayList<>();

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }

    @JSONField(serialize = false)
    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    @JSONField(serialize = false)
    public List<GroupBean> getGroupList() {
        return groupList;
    }
}
