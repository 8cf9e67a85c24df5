/* Stand-in for the SDK's in-memory cache. */
package com.tuya.smart.android.common.utils;

import java.util.HashMap;
import java.util.Map;

public class TuyaCache {
    private static final TuyaCache instance = new TuyaCache();
    private final Map<String, Object> values = new HashMap<>();

    public static TuyaCache getInstance() {
        return instance;
    }

    public void putKey(String key, Object value) {
        values.put(key, value);
    }

    public Object getKey(String key) {
        return values.get(key);
    }
}
