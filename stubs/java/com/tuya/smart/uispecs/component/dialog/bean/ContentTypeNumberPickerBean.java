/* Stand-in for the UI kit's dialog page of a number picker: its range, step and current index. */
package com.tuya.smart.uispecs.component.dialog.bean;

public class ContentTypeNumberPickerBean extends AbsContentTypeViewBean {
    private int current;
    private int max;
    private int min;
    private int step;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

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
}
