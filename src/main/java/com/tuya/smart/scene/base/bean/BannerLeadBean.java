/*
 * Holds one banner entry's text and icon URL as public fields with no logic.
 */
package com.tuya.smart.scene.base.bean;

public class BannerLeadBean {
    public String context;
    public String iconUrl;
}
