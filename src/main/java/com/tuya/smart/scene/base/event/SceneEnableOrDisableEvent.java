/*
 * Callback contract whose single onEventMainThread method receives a SceneValueHolder payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.SceneValueHolder;

public interface SceneEnableOrDisableEvent {
    void onEventMainThread(SceneValueHolder obj);
}
