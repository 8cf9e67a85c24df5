/* Stand-in for the outside bean of this name (home SDK / host app): plain fields with getters and setters. */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import java.util.List;

public class ConditionActionRespBean implements java.io.Serializable {
    private long id;
    private String entityId;
    private String entitySubId;
    private String entityName;
    private int entityType;
    private SchemaBean property;
    private String valueRangeDisplay;
    private List<List<Object>> valueRangeJson;
    private String operators;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public SchemaBean getProperty() {
        return property;
    }

    public void setProperty(SchemaBean property) {
        this.property = property;
    }

    public String getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public void setValueRangeDisplay(String valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public List<List<Object>> getValueRangeJson() {
        return valueRangeJson;
    }

    public void setValueRangeJson(List<List<Object>> valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }
}
