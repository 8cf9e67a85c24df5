/* Stand-in for the home SDK's home object: one home of the home store. */
package com.tuya.smart.home.sdk;

import java.util.List;
import java.util.ArrayList;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.sdk.api.IResultCallback;

public class HomeInstance {
    private final long homeId;

    HomeInstance(long homeId) {
        this.homeId = homeId;
    }

    /**
     * The home's bean, or null when the store holds another home.
     */
    public HomeBean getHomeBean() {
        return HomeStore.get().isHome(homeId) ? HomeStore.get().getHome() : null;
    }

    /**
     * Renames the home and moves it to the point and address.
     */
    public void updateHome(String name, double lon, double lat, String address, IResultCallback callback) {
        HomeBean home = getHomeBean();
        HomeStore.post(() -> {
            if (home == null) {
                callback.onError("HOME_NOT_FOUND", "no such home: " + homeId);
                return;
            }
            home.setName(name);
            home.setLon(lon);
            home.setLat(lat);
            home.setAddress(address);
            callback.onSuccess();
        });
    }

    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        HomeBean home = getHomeBean();
        HomeStore.post(() -> {
            if (home != null) {
                callback.onSuccess(home);
            } else {
                callback.onError("HOME_NOT_FOUND", "no such home: " + homeId);
            }
        });
    }

    /**
     * The rooms of the home that hold any of the devices.
     */
    public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices) {
        List<RoomBean> rooms = new ArrayList<>();
        HomeBean home = getHomeBean();
        if (home == null || home.getRooms() == null) return rooms;
        for (RoomBean room : home.getRooms()) {
            for (DeviceBean device : devices) {
                if (room.getDevIds().contains(device.getDevId()) && !rooms.contains(room)) rooms.add(room);
            }
        }
        return rooms;
    }

    /**
     * The rooms of the home that hold any of the groups.
     */
    public List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groups) {
        List<RoomBean> rooms = new ArrayList<>();
        HomeBean home = getHomeBean();
        if (home == null || home.getRooms() == null) return rooms;
        for (RoomBean room : home.getRooms()) {
            for (GroupBean group : groups) {
                if (room.getGroupIds().contains(group.getId()) && !rooms.contains(room)) rooms.add(room);
            }
        }
        return rooms;
    }
}
