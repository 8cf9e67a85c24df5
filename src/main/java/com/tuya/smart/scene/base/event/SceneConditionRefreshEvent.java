/*
 * Callback contract whose single method receives a PageIndex payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.PageIndex;

public interface SceneConditionRefreshEvent {
    void onEvent(PageIndex obj);
}
