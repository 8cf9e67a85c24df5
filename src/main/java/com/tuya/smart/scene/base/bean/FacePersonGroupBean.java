package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * A face group of the home (or the strangers' entry) that a face recognition condition can name.
 * type is "GROUP" or "STRANGER" (anything else is one person); path is its picture.
 */
public class FacePersonGroupBean implements Serializable {
    private int id;
    private String name;
    private String type;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
