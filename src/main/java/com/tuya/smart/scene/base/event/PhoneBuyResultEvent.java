/*
 * Callback contract whose single method receives a ResultStatus payload.
 */
package com.tuya.smart.scene.base.event;

import unnamed.ResultStatus;

public interface PhoneBuyResultEvent {
    void onEvent(ResultStatus obj);
}
