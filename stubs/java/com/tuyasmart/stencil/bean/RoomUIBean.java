/* Stand-in for the host's room tab bean: a room's id and name. */
package com.tuyasmart.stencil.bean;

public class RoomUIBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
