package com.tuya.smart.scene.base.bean;

/**
 * A section title in a list of scene cards.
 */
public class SceneTitleItemBean implements ISceneUIItem {

    private String title;

    public SceneTitleItemBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
