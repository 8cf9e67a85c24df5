/*
 * Callback contract whose single method receives a TypeConfig payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.TypeConfig;

public interface UpdateEffectivePeriodEvent {
    void onEvent(TypeConfig obj);
}
