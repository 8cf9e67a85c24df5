/*
 * Gives other modules read access to automation state and a simple update broadcast.
 * `getAutoStatus` reads a scene's enabled flag from `SceneManagerFacade`'s scene map, while the
 * register and unregister calls keep a listener list that `sceneDataUpdate` walks in registration
 * order.
 */
package com.tuya.smart.scene;

import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneDataUpdateListener;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneManagerFacade;

public class SceneDataServiceImpl extends SceneDataService {

    @Override
    public Boolean getAutoStatus(String autoId) {
        // Returns null rather than false for an unknown id, so callers can tell a missing
        // automation from a disabled one.
        SmartSceneBean sceneBean = (SmartSceneBean) SceneManagerFacade.getInstance().getSceneMap().get(autoId);
        if(null != sceneBean){
            return sceneBean.isEnabled();
        }
        return null;
    }

    /**
     * The `contains` checks keep each listener at most once, so one update never calls the same
     * listener twice.
     */
    private List<SceneDataUpdateListener> listeners = new ArrayList<>();
    @Override
    public void registerSceneDataUpdateListener(SceneDataUpdateListener listener) {
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void unRegisterSceneDataUpdateListener(SceneDataUpdateListener listener) {
        if(listeners.contains(listener))
            listeners.remove(listener);
    }

    @Override
    public void sceneDataUpdate() {
        // Calls listeners in registration order on the caller's thread.
        for (SceneDataUpdateListener listener:listeners) {
            listener.onSceneDataUpdate();
        }
    }
}
