package com.tuya.smart.scene.condition.activity;

/** The weather condition data the device condition tests use, for tests of other packages. */
public final class DeviceConditionTestAccess {

    public static String temperature() {
        return DeviceConditionTest.WeatherData.temperature();
    }

    private DeviceConditionTestAccess() {
    }
}
