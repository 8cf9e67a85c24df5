/*
 * Holds two flags, one for phone service and one for note service, with plain accessors and no
 * logic.
 */
package com.tuya.smart.scene.base.bean;

public class ThirdPartInfoBean {
    private boolean hasPhoneService;
    private boolean hasNoteService;

    public boolean isHasPhoneService() {
        return hasPhoneService;
    }

    public void setHasPhoneService(boolean hasPhoneService) {
        this.hasPhoneService = hasPhoneService;
    }

    public boolean isHasNoteService() {
        return hasNoteService;
    }

    public void setHasNoteService(boolean hasNoteService) {
        this.hasNoteService = hasNoteService;
    }
}
