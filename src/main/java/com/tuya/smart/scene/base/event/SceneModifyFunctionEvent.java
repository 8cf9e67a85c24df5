/*
 * Callback contract whose single method receives a FunctionBeanHolder payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.FunctionBeanHolder;

public interface SceneModifyFunctionEvent {
    void onEvent(FunctionBeanHolder obj);
}
