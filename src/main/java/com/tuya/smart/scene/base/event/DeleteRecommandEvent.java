/*
 * Callback contract whose single method receives a DeleteRecommandData payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.DeleteRecommandData;

public interface DeleteRecommandEvent {
    void onEvent(DeleteRecommandData obj);
}
