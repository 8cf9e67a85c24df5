/* Stand-in for the base SDK's country bean: abbreviation and phone code. */
package com.tuya.smart.android.base.bean;

public class CountryBean {
    private final String abbr;
    private final String code;

    public CountryBean(String abbr, String code) {
        this.abbr = abbr;
        this.code = code;
    }

    public String getAbbr() {
        return abbr;
    }

    public String getCode() {
        return code;
    }
}
