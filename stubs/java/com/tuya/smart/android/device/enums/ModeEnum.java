/* Stand-in for the device SDK's data point modes. */
package com.tuya.smart.android.device.enums;

public enum ModeEnum {
    RW("rw"), RO("ro"), WR("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
