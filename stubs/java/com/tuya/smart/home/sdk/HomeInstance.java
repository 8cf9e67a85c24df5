/* Stand-in for the home SDK's home object: one home of the home store. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.host.HomeStore;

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
