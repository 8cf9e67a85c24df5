/* Stand-in for the scene SDK's condition kind (weather and the like): its name, entity and property. */
package com.tuya.smart.home.sdk.bean.scene.condition;

import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;

import java.util.List;

public class ConditionListBean implements java.io.Serializable {
    private long id;
    private String name;
    private String type;
    private int entityType;
    private String entityName;
    private String newIcon;
    private List<String> operators;
    private IProperty property;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public List<String> getOperators() {
        return operators;
    }

    public IProperty getProperty() {
        return property;
    }

    public void setProperty(IProperty property) {
        this.property = property;
    }
}
