/*
 * Extends SceneBean into a menu entry that is either a demo or a normal item and may sit at the
 * top, middle or end of a list. Its own name, id, code, subtitle, colour, resource id and cover
 * icon fields back the accessors here, which read and write only these fields.
 */
package com.tuya.smart.scene.base.bean;

import android.graphics.Color;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;

public class SceneMenuBean extends SceneBean implements ISceneUIItem{
    public static final int LOCATION_TOP = 0;
    public static final int LOCATION_MIDDLE = 1;
    public static final int LOCATION_END = 2;
    public static final int TYPE_DEMO = 0;
    public static final int TYPE_NORMAL = 1;

    private int type = TYPE_NORMAL;
    /**
     * Defaults to -1, which matches none of LOCATION_TOP, LOCATION_MIDDLE or LOCATION_END, so a
     * new item has no position until setLocationMode is called.
     */
    private int locationMode = -1;
    private String name;
    private String subTitle;
    /**
     * An Android colour int that stays opaque black until setDescribeColor replaces it.
     */
    private int describeColor = Color.BLACK;
    private String id;
    private String code;
    private int  sceneResId;
    private String displayIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getDescribeColor() {
        return describeColor;
    }

    public void setDescribeColor(int describeColor) {
        this.describeColor = describeColor;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public int getSceneResId() {
        return sceneResId;
    }

    public void setSceneResId(int sceneResId) {
        this.sceneResId = sceneResId;
    }

    /**
     * The cover icon accessors are backed by the displayIcon field, which toString prints under
     * the coverIcon label.
     */
    public String getCoverIcon() {
        return displayIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.displayIcon = coverIcon;
    }

    @Override
    public String toString() {
        return "SceneMenuBean{" +
                "type=" + type +
                ", locationMode=" + locationMode +
                ", name='" + name + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", describeColor=" + describeColor +
                ", id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", sceneResId=" + sceneResId +
                ", coverIcon='" +displayIcon + '\'' +
                '}';
    }
}
