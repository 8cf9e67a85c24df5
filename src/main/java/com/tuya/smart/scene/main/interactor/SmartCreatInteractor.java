package com.tuya.smart.scene.main.interactor;

/**
 * Tells whether the current home may have another automation or manual scene.
 */
public interface SmartCreatInteractor {

    boolean isAutomationLimitReached();

    boolean isManualLimitReached();
}
