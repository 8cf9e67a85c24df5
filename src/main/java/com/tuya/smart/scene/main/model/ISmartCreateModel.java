package com.tuya.smart.scene.main.model;

/**
 * Loads the condition kinds the home offers for a new automation.
 */
public interface ISmartCreateModel {

    void loadConditionList();
}
