package com.tuya.smart.scene.logs.interactor.bean;

/**
 * One exception detail of a scene action: the entity it concerns, its status and the message
 * telling why.
 */
public class ExecExceptionDetail {

    private String id;

    private String name;

    private String msg;

    private int status;

    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
