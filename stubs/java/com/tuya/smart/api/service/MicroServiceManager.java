/* Stand-in for the host app's service manager: services registered by interface name. */
package com.tuya.smart.api.service;

import java.util.HashMap;
import java.util.Map;

public class MicroServiceManager {
    private static final MicroServiceManager instance = new MicroServiceManager();
    private final Map<String, MicroService> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return instance;
    }

    public void registerService(String interfaceName, MicroService service) {
        services.put(interfaceName, service);
    }

    @SuppressWarnings("unchecked")
    public <T extends MicroService> T findServiceByInterface(String interfaceName) {
        return (T) services.get(interfaceName);
    }
}
