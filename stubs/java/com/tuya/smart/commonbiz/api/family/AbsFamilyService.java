/* Stand-in for the host app's family service: the current home is the one the home store holds. */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.host.HomeStore;

public class AbsFamilyService extends MicroService {

    public long getCurrentHomeId() {
        return HomeStore.get().getHome().getHomeId();
    }
}
