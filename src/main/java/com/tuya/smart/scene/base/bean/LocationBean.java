package com.tuya.smart.scene.base.bean;

/**
 * The user's stored location: country code, language and phone code. Empty until set.
 */
public class LocationBean {
    private String countryCode;
    private String lang;
    private String phoneCode;
    private double lat;
    private double lon;

    public String getCountryCode() {
        return countryCode;
    }

    public String getLang() {
        return lang;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
