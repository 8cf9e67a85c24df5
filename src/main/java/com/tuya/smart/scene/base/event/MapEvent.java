/*
 * Callback contract whose single method receives a LocationChangedEvent payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.LocationChangedEvent;

public interface MapEvent {
    void onEvent(LocationChangedEvent obj);
}
