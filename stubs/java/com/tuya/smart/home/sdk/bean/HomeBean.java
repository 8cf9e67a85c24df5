/* Stand-in for the outside bean of this name (home SDK / host app): plain fields with getters and setters. */
package com.tuya.smart.home.sdk.bean;

public class HomeBean implements java.io.Serializable {
    private double lat;
    private double lon;
    private long homeId;
    private String name;
    private int role;
    private boolean admin;
    private String address;
    private transient java.util.List<RoomBean> rooms = new java.util.ArrayList<>();

    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public java.util.List<RoomBean> getRooms() {
        return rooms;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
