package com.tuya.smart.scene.main.interactor.respority;

/**
 * The current home's scene counts and limits. A limit of -1 means it is not known yet.
 */
public interface SmartRespority {

    int getAutomationCount();

    int getAutomationLimit();

    int getManualCount();

    int getManualLimit();
}
