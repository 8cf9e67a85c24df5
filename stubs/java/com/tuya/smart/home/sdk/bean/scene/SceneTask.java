/* Stand-in for the outside bean of this name (home SDK / host app): plain fields with getters and setters. */
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SceneTask implements java.io.Serializable {
    private String devIcon;

    private String id;
    private String entityId;
    private String entityName;
    private String actionExecutor;
    private Map<String, Object> executorProperty;
    private Map<String, Object> extraProperty;
    private Map<String, List<String>> actionDisplayNew;
    private String uiid;
    private SceneIdBean sceneIdBean;
    private String productId;
    private String productPic;

    public SceneTask() {
    }

    public SceneTask(SceneTask other) {
        id = other.id;
        entityId = other.entityId;
        entityName = other.entityName;
        actionExecutor = other.actionExecutor;
        executorProperty = other.executorProperty;
        extraProperty = other.extraProperty;
        actionDisplayNew = other.actionDisplayNew;
        uiid = other.uiid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SceneTask)) return false;
        SceneTask that = (SceneTask) o;
        return Objects.equals(id, that.id) && Objects.equals(entityId, that.entityId)
                && Objects.equals(actionExecutor, that.actionExecutor)
                && Objects.equals(executorProperty, that.executorProperty);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, entityId, actionExecutor, executorProperty);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    /**
     * The task's scene on its zigbee gateway, once the gateway has it.
     */
    public SceneIdBean getSceneIdBean() {
        return sceneIdBean;
    }

    public void setSceneId(SceneIdBean sceneIdBean) {
        this.sceneIdBean = sceneIdBean;
    }

    /**
     * A recommended scene's product for this entity, for a home that has no such device yet.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }
}
