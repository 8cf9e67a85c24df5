package com.tuya.smart.scene.action.activity;

/** Lets tests of other packages click a device row of the device picker. */
public final class DeviceActionTestAccess {
    public static void clickDevice(DeviceChooseActivity activity, String name) {
        DeviceActionTest.clickDevice(activity, name);
    }

    private DeviceActionTestAccess() {
    }
}
