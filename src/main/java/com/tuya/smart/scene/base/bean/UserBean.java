/*
 * Holds a list of VoiceUser entries and a package user string, with plain accessors that store and
 * return the list as given.
 */
package com.tuya.smart.scene.base.bean;

import java.util.List;

public class UserBean {
    private List<VoiceUser> userList;
    private String packageUser;

    public List<VoiceUser> getUserList() {
        return userList;
    }

    public void setUserList(List<VoiceUser> userList) {
        this.userList = userList;
    }

    public String getPackageUser() {
        return packageUser;
    }

    public void setPackageUser(String packageUser) {
        this.packageUser = packageUser;
    }
}
