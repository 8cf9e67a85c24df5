/* Stand-in for the UI kit's seek bar dialog content: range, step, scale, current value and unit. */
package com.tuya.smart.uispecs.component.dialog.bean;

public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {
    private int max;
    private int min;
    private int step = 1;
    private int scale;
    private int current;
    private int type;
    private String unit = "";

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
