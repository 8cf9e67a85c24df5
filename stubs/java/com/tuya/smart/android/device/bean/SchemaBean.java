/* Stand-in for the outside bean of this name (home SDK / host app): plain fields with getters and setters. */
package com.tuya.smart.android.device.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class SchemaBean implements java.io.Serializable {
    private String id;
    private String code;
    private String name;
    private String mode;
    private String type;
    private String property;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * The kind of value of the data point ("bool", "value", "enum", ...), from its property.
     */
    @JSONField(serialize = false)
    public String getSchemaType() {
        return property == null ? null : JSON.parseObject(property).getString("type");
    }
}
