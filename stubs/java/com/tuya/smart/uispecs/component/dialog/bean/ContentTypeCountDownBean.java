/* Stand-in for the UI kit's countdown dialog content: a time in seconds within a range. */
package com.tuya.smart.uispecs.component.dialog.bean;

public class ContentTypeCountDownBean extends AbsContentTypeViewBean {
    private int maxTime;
    private int minTime;
    private int time;
    private boolean needStartCounting;

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setNeedStartCounting(boolean needStartCounting) {
        this.needStartCounting = needStartCounting;
    }
}
