/*
 * Callback contract whose single method receives a RecommendFlag payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.RecommendFlag;

public interface FragmentUpdateDataEvent {
    void onEvent(RecommendFlag obj);
}
