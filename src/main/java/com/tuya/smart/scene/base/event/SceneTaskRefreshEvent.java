/*
 * Callback contract whose single onEventMainThread method receives a ListIndex payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.ListIndex;

public interface SceneTaskRefreshEvent {
    void onEventMainThread(ListIndex obj);
}
