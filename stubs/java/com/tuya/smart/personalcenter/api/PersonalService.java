/* Stand-in for the host's personal center service: opening the purchase page of a phone or SMS package buys nothing (unpaid). */
package com.tuya.smart.personalcenter.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public class PersonalService extends MicroService {
    private String lastServiceUrl;

    /**
     * Records the purchase page asked for; no payment follows, so the remaining counts stay.
     */
    public void gotoPhoneService(Context context, String url) {
        lastServiceUrl = url;
    }

    public String getLastServiceUrl() {
        return lastServiceUrl;
    }
}
