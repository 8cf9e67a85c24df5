package com.tuya.smart.scene.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The module's scene data service, found by other modules through the service manager.
 */
public abstract class SceneDataService extends MicroService {

    /**
     * The enabled flag of the automation with this id, or null when the id is unknown.
     */
    public abstract Boolean getAutoStatus(String autoId);

    public abstract void registerSceneDataUpdateListener(SceneDataUpdateListener listener);

    public abstract void unRegisterSceneDataUpdateListener(SceneDataUpdateListener listener);

    /**
     * Tells every registered listener that the scene data has changed.
     */
    public abstract void sceneDataUpdate();
}
