/*
 * Callback contract whose single method receives a SceneTaskGroup payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.SceneTaskGroup;

public interface ZigbeeValidateEvent {
    void onEvent(SceneTaskGroup obj);
}
