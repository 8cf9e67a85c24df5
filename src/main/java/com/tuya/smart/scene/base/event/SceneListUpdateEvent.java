/*
 * Callback contract whose single method receives a SceneEnableState payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.SceneEnableState;

public interface SceneListUpdateEvent {
    void onEvent(SceneEnableState obj);
}
