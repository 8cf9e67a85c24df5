/*
 * Holds five extra properties as plain strings, including countdown and percent values, so any
 * numeric use needs the caller to parse them.
 */
package com.tuya.smart.scene.base.bean;

public class ExtraPropertyBean {

    private String rgba;
    private String functionCode;
    private String countdown;
    private String percent;
    private String percent1;

    /**
     * Each key constant below spells the name of its matching field, so data keyed by these
     * strings lines up with the getters.
     */
    public final static String EXTRA_PROPERY_RGBA = "rgba";

    public final static String EXTRA_PROPERY_FUNCTION_CODE = "functionCode";

    public final static String EXTRA_PROPERY_COUNTDOWN = "countdown";
    public final static String EXTRA_PROPERY_PERCENT = "percent";
    public final static String EXTRA_PROPERY_PERCENT_1 = "percent1";

    public String getRgba() {
        return rgba;
    }

    public void setRgba(String rgba) {
        this.rgba = rgba;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }


    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent1() {
        return percent1;
    }

    public void setPercent1(String percent1) {
        this.percent1 = percent1;
    }
}
