/* Stand-in for the scene SDK's geofence trigger type: arriving ("enter") or leaving ("exit"). */
package com.tuya.smart.home.sdk.bean.scene.condition;

public enum GeoType {
    ENTER("enter"), EXIT("exit");

    private final String type;

    GeoType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
