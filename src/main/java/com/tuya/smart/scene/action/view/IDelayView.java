/*
 * View callback that shows a delay split into hours, minutes and seconds.
 */
package com.tuya.smart.scene.action.view;

public interface IDelayView {
    void setDelayTime(int hour, int min, int sec);
}
