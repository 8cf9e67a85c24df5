/* Stand-in for the outside bean of this name (home SDK / host app): plain fields with getters and setters. */
package com.tuya.smart.home.sdk.bean.scene;

public class ConditionExtraInfoBean implements java.io.Serializable {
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
}
