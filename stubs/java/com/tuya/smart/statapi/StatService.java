/* Stand-in for the host app's statistics service: no statistics are kept. */
package com.tuya.smart.statapi;

import com.tuya.smart.api.service.MicroService;

public class StatService extends MicroService {

    public void event(String eventId) {
    }
}
