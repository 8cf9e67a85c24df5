/* Stand-in for the home SDK's home object: one home of the home store. */
package com.tuya.smart.home.sdk;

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
}
