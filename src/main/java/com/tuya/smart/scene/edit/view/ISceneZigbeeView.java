package com.tuya.smart.scene.edit.view;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * View that reports progress while Zigbee tasks are handled.
 */
public interface ISceneZigbeeView {
    /**
     * update progress bar
     *
     * @param current :current position
     * @param total   :total size
     */
    void showProgress(int current, int total);

    /**
     * Routers are given as a map from string key to integer.
     */
    void showZigbeeTasks(List<SceneTask> zigbeeTasks, List<SceneTask> gatewayTasks, Map<String, Integer> zigbeeRouters);

    void refreshView();
}
