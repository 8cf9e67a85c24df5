/* Stand-in for the outside bean of this name (home SDK / host app): plain fields with getters and setters. */
package com.tuya.smart.home.sdk.bean.scene;

public class ConditionExtraInfoBean implements java.io.Serializable {
    private java.util.Map<String, Double> center;
    private int radius;
    private String tempUnit;
    private String cityName;
    private String delayTime;
    private java.util.Map<String, String> percent;
    private java.util.Map<String, String> percent1;

    private String geotitle;
    private String calType;
    private long timeWindow;
    private long maxSeconds;
    private String windSpeedUnit;
    private String members;

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public java.util.Map<String, Double> getCenter() {
        return center;
    }

    public void setCenter(java.util.Map<String, Double> center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public java.util.Map<String, String> getPercent() {
        return percent;
    }

    public void setPercent(java.util.Map<String, String> percent) {
        this.percent = percent;
    }

    public java.util.Map<String, String> getPercent1() {
        return percent1;
    }

    public void setPercent1(java.util.Map<String, String> percent1) {
        this.percent1 = percent1;
    }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(long maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public String getWindSpeedUnit() {
        return windSpeedUnit;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }
}
