/* Stand-in for the outside bean of this name (home SDK / host app): plain fields with getters and setters. */
package com.tuya.smart.android.device.bean;

public class SchemaBean implements java.io.Serializable {
    private String code;
    private String name;

    private String id;
    private String property;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
