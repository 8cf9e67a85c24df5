/* Stand-in for the UI kit's color page of a bottom dialog: the colors and the one chosen. */
package com.tuya.smart.uispecs.component.dialog.bean;

public class ContentTypePaletteBean extends AbsContentTypeViewBean {
    private String[] colors;
    private String currentObject;

    public String[] getColors() {
        return colors;
    }

    public void setColors(String[] colors) {
        this.colors = colors;
    }

    public String getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(String currentObject) {
        this.currentObject = currentObject;
    }
}
