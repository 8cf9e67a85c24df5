package com.tuya.smart.scene.main.view;

/**
 * Tells the user that the home has as many manual scenes (Tap-to-Run) or automations as it may
 * have.
 */
public interface ISmartLimitView {

    void showTouchMaxCountLimit();

    void showAutoMaxCountLimit();
}
