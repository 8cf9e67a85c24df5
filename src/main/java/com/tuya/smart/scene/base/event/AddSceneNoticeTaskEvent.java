/*
 * Callback contract whose single method receives an AddSceneNoticeTaskData payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.AddSceneNoticeTaskData;

public interface AddSceneNoticeTaskEvent {
    void onEvent(AddSceneNoticeTaskData obj);
}
