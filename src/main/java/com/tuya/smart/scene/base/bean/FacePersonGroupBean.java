package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * A face group of the home (or the strangers' entry) that a face recognition condition can name.
 * type is "GROUP" or "STRANGER".
 */
public class FacePersonGroupBean implements Serializable {
    private long id;
    private String name;
    private String type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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
}
