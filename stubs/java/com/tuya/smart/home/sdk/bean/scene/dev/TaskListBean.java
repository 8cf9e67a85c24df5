/* Stand-in for the scene SDK's device condition function: one data point of a device, its choices or value range, and its operators. */
package com.tuya.smart.home.sdk.bean.scene.dev;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TaskListBean implements java.io.Serializable {
    private long id;
    private long dpId;
    private String name;
    private String type;
    private int entityType = 1;
    private List<String> operators = new ArrayList<>();
    private LinkedHashMap<Object, String> tasks = new LinkedHashMap<>();
    private ValueSchemaBean valueSchemaBean;
    private List<String> mcGroupNames;
    private ConditionExtraInfoBean condCalExtraInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEntityType() {
        return entityType;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public LinkedHashMap<Object, String> getTasks() {
        return tasks;
    }

    public ValueSchemaBean getValueSchemaBean() {
        return valueSchemaBean;
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }

    public List<String> getMcGroupNames() {
        return mcGroupNames;
    }

    public ConditionExtraInfoBean getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public void setCondCalExtraInfo(ConditionExtraInfoBean condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }
}
