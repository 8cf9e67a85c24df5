/* Stand-in for the host's device task wrapper: the task, its row and its place in the scene. */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

public class SceneDeviceTaskWapperBean {
    private SceneDeviceTaskBean deviceTaskBean;
    private int tempId;
    private SceneTask task;

    public SceneDeviceTaskBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceTaskBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public void setTask(SceneTask task) {
        this.task = task;
    }
}
