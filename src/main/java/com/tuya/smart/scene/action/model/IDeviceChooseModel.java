/*
 * Model contract for choosing a device: set the room, look up a device name by id, and record the
 * chosen device.
 */
package com.tuya.smart.scene.action.model;

public interface IDeviceChooseModel {
    void setRoomId(int roomId);
    String getDeviceName(String devId);
    void selectDevice(String devId);
}
