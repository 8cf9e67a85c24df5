/* Stand-in for the outside bean of this name (home SDK / host app): plain fields with getters and setters. */
package com.tuya.smart.home.sdk.bean.scene;

public class ConditionExtraInfoBean implements java.io.Serializable {
    private java.util.Map<String, Object> center;
    private int radius;
    private String geotitle;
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

    public java.util.Map<String, Object> getCenter() {
        return center;
    }

    public void setCenter(java.util.Map<String, Object> center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
