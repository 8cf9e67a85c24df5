/*
 * Callback contract whose single method receives a StringValue payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.StringValue;

public interface SceneFaceConditionsGetEvent {
    void onEvent(StringValue obj);
}
