/*
 * Callback contract whose single method receives a ManualFlag payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.ManualFlag;

public interface SceneTabSwitchEvent {
    void onEvent(ManualFlag obj);
}
