/* Stand-in for the user SDK's signed-in user: name and bound mobile number. */
package com.tuya.smart.android.user.bean;

public class User {
    private String username;
    private String mobile;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
