/* Stand-in for the host's dashboard service, told when the home's location changes. */
package com.tuya.smart.dashboard.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsDashboardService extends MicroService {
    public abstract void onFamilyLocationChanged(double lat, double lng, String country, String province, String city, String address);
}
