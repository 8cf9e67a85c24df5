/* Stand-in for the UI kit's single-choice dialog content: the items and the chosen index. */
package com.tuya.smart.uispecs.component.dialog.bean;

public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private String[] items = new String[0];
    private int chooseItem = -1;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
    }
}
