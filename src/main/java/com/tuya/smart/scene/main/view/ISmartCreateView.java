/*
 * Create-scene callbacks: refresh the actions and toggle the face-detect and go-home rows.
 */
package com.tuya.smart.scene.main.view;

public interface ISmartCreateView extends ISmartLimitView {

    void refreshActions();

    void setFaceDetectAndGoHome(boolean isShowFaceDetect, boolean isShowMemberGoHome);

}
