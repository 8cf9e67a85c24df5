/*
 * Callback contract whose single method receives a ConditionList payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.ConditionList;

public interface SceneFaceConditionsSendEvent {
    void onEvent(ConditionList obj);
}
