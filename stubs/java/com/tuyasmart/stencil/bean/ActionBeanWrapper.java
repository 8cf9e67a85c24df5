/* Stand-in for the host app's action bean: one function of a device with its value range and the chosen value. */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.android.device.bean.ValueSchemaBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionBeanWrapper implements Serializable {
    private long id;
    private String name;
    private long dpId;
    private String type;
    protected String actDetail;
    protected List<Object> rangeKeys = new ArrayList<>();
    protected List<String> rangeValues = new ArrayList<>();
    private Object chooseKey;
    private String valueType;
    private ValueSchemaBean valueSchemaBean;
    private String dpCode;
    private boolean editable = true;
    private Object defaultValue;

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

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActDetail() {
        return actDetail;
    }

    public void setActDetail(String actDetail) {
        this.actDetail = actDetail;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }

    /**
     * The display text of the chosen key: its range value for bool and enum functions, the key
     * itself otherwise; empty while nothing is chosen.
     */
    public String getChooseRangeValue() {
        if (chooseKey == null) return "";
        for (int i = 0; i < rangeKeys.size(); i++) {
            if (String.valueOf(rangeKeys.get(i)).equals(String.valueOf(chooseKey))) return rangeValues.get(i);
        }
        return String.valueOf(chooseKey);
    }

    public String getValueUnit() {
        return valueSchemaBean == null || valueSchemaBean.getUnit() == null ? "" : valueSchemaBean.getUnit();
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    /**
     * The value range of a "value" function; the SDK reads it from the act detail JSON when it
     * was not set.
     */
    public ValueSchemaBean getValueSceheamData() {
        if (valueSchemaBean == null && actDetail != null && !actDetail.isEmpty()) {
            valueSchemaBean = com.alibaba.fastjson.JSON.parseObject(actDetail, ValueSchemaBean.class);
        }
        return valueSchemaBean;
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
