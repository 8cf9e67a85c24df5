package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A device or group row of the device picker: what it shows and the rooms it belongs to (-1 is
 * "all devices"). Two beans are the same row when they name the same group, or the same device.
 */
public class SceneDeviceBean {
    private String devId;
    private String iconUrl;
    private String defaultUrl;
    private String name;
    private long time;
    private String roomName;
    private List<Long> roomBelongList = new ArrayList<>();
    private boolean group;
    private long groupId;
    private String groupName;

    /**
     * The row's identity: the group id for a group, the device id otherwise.
     */
    public String getId() {
        return group ? String.valueOf(groupId) : String.valueOf(devId);
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SceneDeviceBean)) return false;
        SceneDeviceBean other = (SceneDeviceBean) o;
        if (group != other.group) return false;
        return group ? groupId == other.groupId : TextUtils.equals(devId, other.devId);
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
