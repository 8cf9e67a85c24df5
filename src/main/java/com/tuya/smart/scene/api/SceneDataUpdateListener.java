/*
 * Callback that SceneDataService.sceneDataUpdate reaches after scene data changes.
 */
package com.tuya.smart.scene.api;

public interface SceneDataUpdateListener {
    void onSceneDataUpdate();
}
