/* Stand-in for the home SDK's local zigbee scene: scenes run and configured on the gateway. */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaZigBeeLocalScene {
    void executeLocalScene(List<SceneTask> tasks, IResultCallback callback);

    void executeNewLocalScene(String code, String sceneId, IResultCallback callback);

    void executeSceneOnline(String code, String sceneId, IResultCallback callback);

    void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback);

    void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback);
}
