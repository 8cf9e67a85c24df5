/*
 * Callback contract whose single method receives an AddSceneFromRecommandData payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.AddSceneFromRecommandData;

public interface AddSceneFromRecommandEvent {
    void onEvent(AddSceneFromRecommandData obj);
}
