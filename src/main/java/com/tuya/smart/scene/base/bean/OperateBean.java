package com.tuya.smart.scene.base.bean;

/**
 * One choice of an operation list: its key, texts, icon, whether it is chosen, and where it sits.
 */
public class OperateBean {
    private Object key;
    private String title;
    private String subTitle;
    private boolean choose;
    private int iconRes;
    private boolean serviceError;
    private int position;
    private int locationMode;
    private boolean virtualOperate;
    private String virtualValue;

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isServiceError() {
        return serviceError;
    }

    public void setServiceError(boolean serviceError) {
        this.serviceError = serviceError;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLocationMode() {
        return locationMode;
    }

    /**
     * A virtual choice stands for a duration of the real one and shows its time instead of a
     * check box.
     */
    public boolean isVirtualOperate() {
        return virtualOperate;
    }

    public void setVirtualOperate(boolean virtualOperate) {
        this.virtualOperate = virtualOperate;
    }

    public String getVirtualValue() {
        return virtualValue;
    }

    public void setVirtualValue(String virtualValue) {
        this.virtualValue = virtualValue;
    }
}
