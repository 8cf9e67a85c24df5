package com.tuya.smart.scene.base.bean;

/**
 * One user that a phone or SMS notice goes to.
 */
public class VoiceUser {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
