/*
 * Pairs a smart scene with a checked flag and a display colour string, built by putting '#' in
 * front of the scene's cover colour.
 */
package com.tuya.smart.scene.base.bean;

public class ChooseSceneBean {
    public boolean isCheck;
    public SmartSceneBean sceneBean;
    public String color;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public SmartSceneBean getSceneBean() {
        return sceneBean;
    }

    public void setSceneBean(SmartSceneBean sceneBean) {
        this.sceneBean = sceneBean;
        this.color = "#"+sceneBean.getCoverColor();
    }

    public String getColor() {
        // Rebuilds the value from sceneBean instead of returning the color field, so it throws
        // NullPointerException while sceneBean is null.
        return "#"+sceneBean.getCoverColor();
    }

    public void setColor(String color) {
        this.color = color;
    }
}
