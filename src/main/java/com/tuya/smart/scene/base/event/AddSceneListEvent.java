/*
 * Callback contract whose single method receives an AddSceneListData payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.AddSceneListData;

public interface AddSceneListEvent {
    void onEvent(AddSceneListData obj);
}
