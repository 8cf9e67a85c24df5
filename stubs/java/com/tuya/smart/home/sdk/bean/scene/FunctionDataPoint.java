/* Stand-in for the scene SDK's function data point: its dp, type, choices (key to text) or value schema. */
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.android.device.bean.ValueSchemaBean;

import java.util.LinkedHashMap;

public class FunctionDataPoint implements java.io.Serializable {
    private long dpId;
    private String dpCode;
    private String type;
    private String valueType;
    private LinkedHashMap<Object, String> tasks = new LinkedHashMap<>();
    private ValueSchemaBean valueSchemaBean;
    private boolean editable = true;
    private Object defaultValue;

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public LinkedHashMap<Object, String> getTasks() {
        return tasks;
    }

    public ValueSchemaBean getValueSceheamData() {
        return valueSchemaBean;
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }

    public boolean isEditable() {
        return editable;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
