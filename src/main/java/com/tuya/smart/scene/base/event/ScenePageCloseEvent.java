/*
 * Callback contract whose single method receives a TypeHolder payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.TypeHolder;

public interface ScenePageCloseEvent {
    void onEvent(TypeHolder obj);
}
