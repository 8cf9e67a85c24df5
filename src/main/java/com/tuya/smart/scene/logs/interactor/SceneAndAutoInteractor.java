/*
 * Contract for fetching one scene or automation by id, reporting the bean on success or an int
 * error type.
 */
package com.tuya.smart.scene.logs.interactor;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

public interface SceneAndAutoInteractor {
    void getSceneAndAutoDetail(String id, GetSceneAndAutoDetailCallback callback);

    interface GetSceneAndAutoDetailCallback{
        void onSuccess(SmartSceneBean sceneBean);
        void onError(int type);
    }
}
