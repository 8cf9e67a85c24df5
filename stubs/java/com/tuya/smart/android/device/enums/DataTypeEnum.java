/* Stand-in for the device SDK's data point types. */
package com.tuya.smart.android.device.enums;

public enum DataTypeEnum {
    BOOL("bool"), VALUE("value"), ENUM("enum"), STRING("string"), RAW("raw"), BITMAP("bitmap");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
