/* Stand-in for the UI kit's picture page of a bottom dialog: the pictures and the one chosen. */
package com.tuya.smart.uispecs.component.dialog.bean;

public class ContentTypeChooseImageBean extends AbsContentTypeViewBean {
    private String[] imageUris;
    private String currentObject;

    public String[] getImageUris() {
        return imageUris;
    }

    public void setImageUris(String[] imageUris) {
        this.imageUris = imageUris;
    }

    public String getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(String currentObject) {
        this.currentObject = currentObject;
    }
}
