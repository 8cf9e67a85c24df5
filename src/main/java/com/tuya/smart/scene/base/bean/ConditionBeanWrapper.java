/*
 * Extends the shared action wrapper with the data a scene condition needs. That covers the device
 * schema, the allowed comparison operators and the chosen one, and the target entity. It also
 * holds extra info, the condition type, group names, minutes and a display value. The mapping
 * constructor fills the inherited name, id, dp id, detail text, range lists and type, plus these
 * fields, from one server response bean. The no-argument constructor leaves everything at defaults
 * for callers to set through the accessors.
 */
package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.ConditionActionRespBean;

import java.io.Serializable;
import java.util.List;

public class ConditionBeanWrapper extends ActionBeanWrapper implements Serializable {
    private String iconUrl;
    private SchemaBean schema;
    private List<String> operators;
    private String choosedOperator;
    private String entityId;
    private int entityType;
    private String entitySubId;
    private String entityName;
    private ConditionExtraInfoBean extraInfo;
    private Integer condType;
    private List<String> mcGroupNames;
    private int minutes;
    private String showValue;

    public ConditionBeanWrapper() {
    }

    /**
     * Expects every value-range entry to hold at least two elements and the operators to be a JSON
     * array string of text values.
     */
    public ConditionBeanWrapper(ConditionActionRespBean actBean) {
        this.setName(actBean.getEntityName());
        this.setId(actBean.getId());
        this.setEntityType(actBean.getEntityType());
        this.setEntitySubId(actBean.getEntitySubId());
        this.setEntityId(actBean.getEntityId());
        this.setEntityName(actBean.getEntityName());
        // For entity type 1 the dp id comes from the schema property's id string, parsed with
        // Long.parseLong, so a non-numeric id throws NumberFormatException. Any other type reuses
        // the response id.
        if (actBean.getEntityType() == 1) {
            this.setDpId(Long.parseLong(actBean.getProperty().getId()));
        } else {
            this.setDpId(actBean.getId());
        }
        this.actDetail = actBean.getValueRangeDisplay();
        List<List<Object>> values = actBean.getValueRangeJson();
        if (values != null) {
            // Each inner list is a key/value pair: element 0 goes to rangeKeys and element 1, as
            // text, to rangeValues, keeping both lists index-aligned. For [[true, "On"], [false,
            // "Off"]], rangeKeys gets true, false and rangeValues gets "On", "Off".
            for (List<Object> oA : values) {
                this.rangeKeys.add(oA.get(0));
                this.rangeValues.add(oA.get(1).toString());
            }
        }
        setSchema(actBean.getProperty());
        // The schema's property is itself a JSON string, and its "type" entry becomes the wrapper
        // type, so {"type":"bool"} sets type "bool". A null schema or empty property leaves the
        // type as it was.
        if (null != schema && !TextUtils.isEmpty(schema.getProperty())) {
            setType(JSONObject.parseObject(schema.getProperty()).getString("type"));
        }
        // Operators arrive as a JSON array string, so the text ["==",">"] becomes a two-item list.
        this.operators = JSONObject.parseArray(actBean.getOperators(), String.class);
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public SchemaBean getSchema() {
        return schema;
    }

    public void setSchema(SchemaBean schema) {
        this.schema = schema;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public String getChoosedOperator() {
        return choosedOperator;
    }

    public void setChoosedOperator(String choosedOperator) {
        this.choosedOperator = choosedOperator;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    public List<String> getMcGroupNames() {
        return mcGroupNames;
    }

    public void setMcGroupNames(List<String> mcGroupNames) {
        this.mcGroupNames = mcGroupNames;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }
}
