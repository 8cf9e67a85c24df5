/* Stand-in for the outside bean of this name (home SDK / host app): plain fields with getters and setters. */
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneCondition implements java.io.Serializable {
    private String entitySubIds;
    private String id;
    private String entityId;
    private String entitySubId;
    private String entityName;
    private int entityType;
    private String exprDisplay;
    private List<Object> expr;
    private ConditionExtraInfoBean extraInfo;
    private String iconUrl;
    private String productId;
    private String productPic;

    /**
     * A timer condition (entity type 6) shown as display, of the given entity, firing as the rule
     * says.
     */
    public static SceneCondition createTimerCondition(String display, String name, String entityId, TimerRule rule) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(6);
        condition.setEntityId(entityId);
        condition.setEntityName(name);
        condition.setExprDisplay(display);
        List<Object> expr = new ArrayList<>();
        expr.add(rule.getExpr());
        condition.setExpr(expr);
        return condition;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    private Integer condType;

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

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }


    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    /**
     * A condition (entity type 1) on a data point of the device, following the rule.
     */
    public static SceneCondition createDevCondition(DeviceBean device, String dpId, Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(1);
        condition.setEntityId(device.getDevId());
        condition.setEntityName(device.getName());
        condition.setEntitySubIds(dpId);
        condition.setExpr(expr(rule));
        return condition;
    }

    /**
     * A weather condition (entity type 3) of the city, on the weather kind (e.g. "temp").
     */
    public static SceneCondition createWeatherCondition(PlaceFacadeBean place, String kind, Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(3);
        condition.setEntityId(String.valueOf(place.getCityId()));
        condition.setEntityName(place.getCity());
        condition.setEntitySubIds(kind);
        condition.setExpr(expr(rule));
        return condition;
    }

    private static List<Object> expr(Rule rule) {
        List<Object> expr = new ArrayList<>();
        if (rule != null) expr.add(rule.getExpr());
        return expr;
    }
}
