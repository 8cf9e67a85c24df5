/* Stand-in for the host app's action bean: one function of a device with its value range. */
package com.tuyasmart.stencil.bean;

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
}
