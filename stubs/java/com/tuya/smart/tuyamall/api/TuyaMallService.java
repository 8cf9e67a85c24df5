/* Stand-in for the host's mall service: this host has no mall, so nothing is bought (unpaid). */
package com.tuya.smart.tuyamall.api;

import com.tuya.smart.api.service.MicroService;

public class TuyaMallService extends MicroService {

    public boolean isSupportMall() {
        return false;
    }

    public String getMallUserCenterUrl() {
        return "";
    }
}
