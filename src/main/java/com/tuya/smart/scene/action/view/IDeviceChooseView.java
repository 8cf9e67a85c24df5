/*
 * View contract that shows rooms with their devices and one device's name, the output side of
 * device choosing.
 */
package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.List;

public interface IDeviceChooseView {
    void showRoomsAndDevices(List<RoomUIBean> roomList, List<SceneDeviceBean> devList);
    void showDeviceName(String devName);
}
