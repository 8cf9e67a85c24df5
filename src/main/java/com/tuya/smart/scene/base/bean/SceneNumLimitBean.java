/*
 * Holds the allowed and current counts for automations and for scenes as four ints. Nothing here
 * compares a count with its limit or rejects negative values, so any such check falls to the
 * caller.
 */
package com.tuya.smart.scene.base.bean;

public class SceneNumLimitBean {

    private int automationLimit;
    private int sceneLimit;
    private int automationCount;
    private int sceneCount;

    public int getAutomationLimit() {
        return automationLimit;
    }

    public void setAutomationLimit(int automationLimit) {
        this.automationLimit = automationLimit;
    }

    public int getSceneLimit() {
        return sceneLimit;
    }

    public void setSceneLimit(int sceneLimit) {
        this.sceneLimit = sceneLimit;
    }

    public int getAutomationCount() {
        return automationCount;
    }

    public void setAutomationCount(int automationCount) {
        this.automationCount = automationCount;
    }

    public int getSceneCount() {
        return sceneCount;
    }

    public void setSceneCount(int sceneCount) {
        this.sceneCount = sceneCount;
    }
}
