/*
 * Scene model for the scene screens, built from an SDK SceneBean by copying its fields and mapping
 * its recommendation coefficient to a 1 to 5 star rating. A scene with at least one condition
 * counts as smart and any other as manual. id, name, code and cover icon are held in this class's
 * own fields, and their accessors override the superclass ones. equals and hashCode cover only the
 * identity, flags and rule lists, and ignore display and recommendation fields.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.io.Serializable;
import java.util.List;

public class SmartSceneBean extends SceneMenuBean implements Serializable {
    /**
     * String identifiers of action executor kinds; no member of this class reads them.
     */
    public static final String ACTIONEXECUTOR_MANUAL = "ruleTrigger";
    public static final String ACTIONEXECUTOR_SMART_ENABLE = "ruleEnable";
    public static final String ACTIONEXECUTOR_SMART_DISEABLE = "ruleDisable";
    public static final String ACTIONEXECUTOR_PUSH_MESSAGE = "appPushTrigger";
    public static final String ACTIONEXECUTOR_PHONE_NOTICE = "mobileVoiceSend";
    public static final String ACTIONEXECUTOR_SMS_NOTICE = "smsSend";
    public static final String ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE = "deviceGroupDpIssue";
    /**
     * Six hex digits with no leading '#'.
     */
    public static final String defaultCoverColor = "63A993";


    /**
     * Upper bounds for the star rating: a coefficient below 20 gets 1 star, below 40 gets 2, below
     * 60 gets 3, below 80 gets 4, and up to 100 inclusive gets 5.
     */
    private static final int ONE_STAR_LIMIT = 20;
    private static final int TWO_STAR_LIMIT = 40;
    private static final int THREE_STAR_LIMIT = 60;
    private static final int FOUR_STAR_LIMIT = 80;
    private static final int FIVE_STAR_LIMIT = 100;

    /**
     * These fields are public, so direct writes bypass the setters; every accessor reads the same
     * fields.
     */
    public boolean isRecommended = false;
    public String coverIcon;
    public String coverColor;
    public int deviceNum;
    public String recommandDes;
    /**
     * Stays 0 when the constructor's coefficient exceeds 100 or the no-arg constructor is used.
     */
    public int star;
    private boolean boundForWiFiPanel;

    private boolean isCollected;
    private boolean cached;

    public boolean isManual() {
        // A null or empty condition list makes a scene manual.
        return !isSmartScene();
    }

    public boolean isSmartScene() {
        return getConditions() != null && !getConditions().isEmpty();
    }

    public String getRecommandDes() {
        return recommandDes;
    }

    public void setRecommandDes(String recommandDes) {
        this.recommandDes = recommandDes;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    @Override
    public String getCoverIcon() {
        return coverIcon;
    }

    @Override
    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public String getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(String coverColor) {
        this.coverColor = coverColor;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    /**
     * The fields from here on mirror SceneBean values set in the copying constructor.
     */
    public long disableTime;

    public String id;

    public String name;

    public String code;

    public boolean enabled;

    public String background;

    public boolean isTop;

    public int matchType;

    public List<SceneCondition> conditions;

    public List<SceneTask> actions;

    public List<PreCondition> preConditions;

    public boolean boundForPanel;

    public boolean localLinkage;

    public int ruleGenre;
    public boolean newLocalScene;

    /**
     * The list setters store the lists they are given without copying them.
     */
    public SmartSceneBean(SceneBean sceneBean) {
        setId(sceneBean.getId());
        setName(sceneBean.getName());
        setCode(sceneBean.getCode());
        setEnabled(sceneBean.isEnabled());
        setBackground(sceneBean.getBackground());
        setTop(sceneBean.isStickyOnTop());
        setMatchType(sceneBean.getMatchType());
        setConditions(sceneBean.getConditions());
        setActions(sceneBean.getActions());
        setPreConditions(sceneBean.getPreConditions());
        setBoundForPanel(sceneBean.isBoundForPanel());
        setLocalLinkage(sceneBean.isLocalLinkage());
        setRuleGenre(sceneBean.getRuleGenre());
        setNewLocalScene(sceneBean.isNewLocalScene());
        setCoverIcon(sceneBean.getCoverIcon());
        // The cover colour comes from the bean's display colour.
        setCoverColor(sceneBean.getDisplayColor());
        setDisableTime(sceneBean.getDisableTime());
        // Example: a coefficient of 45 fails the 20 and 40 tests and passes the 60 test, giving 3
        // stars. Negative values give 1 star. Values above 100 match no branch and leave star at
        // 0.
        if (sceneBean.getRecomCoefficient() < ONE_STAR_LIMIT) {
            setStar(1);
        } else if (sceneBean.getRecomCoefficient() < TWO_STAR_LIMIT) {
            setStar(2);
        } else if (sceneBean.getRecomCoefficient() < THREE_STAR_LIMIT) {
            setStar(3);
        } else if (sceneBean.getRecomCoefficient() < FOUR_STAR_LIMIT) {
            setStar(4);
        } else if (sceneBean.getRecomCoefficient() <= FIVE_STAR_LIMIT) {
            setStar(5);
        }
        // isRecommended, isCollected and deviceNum are not set here and keep their default false
        // or 0.
        setRecommandDes(sceneBean.getRecomDescription());
        setBoundForWiFiPanel(sceneBean.isBoundForWiFiPanel());
        setCached(sceneBean.isCached());
    }
    /**
     * Leaves every field at its default: null lists, false flags and star 0.
     */
    public SmartSceneBean() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartSceneBean that = (SmartSceneBean) o;

        if (enabled != that.enabled) return false;
        if (isTop != that.isTop) return false;
        if (matchType != that.matchType) return false;
        if (boundForPanel != that.boundForPanel) return false;
        if (localLinkage != that.localLinkage) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (background != null ? !background.equals(that.background) : that.background != null)
            return false;
        if (conditions != null ? !conditions.equals(that.conditions) : that.conditions != null)
            return false;
        if (actions != null ? !actions.equals(that.actions) : that.actions != null) return false;
        return preConditions != null ? preConditions.equals(that.preConditions) : that.preConditions == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (background != null ? background.hashCode() : 0);
        result = 31 * result + (isTop ? 1 : 0);
        result = 31 * result + matchType;
        result = 31 * result + (conditions != null ? conditions.hashCode() : 0);
        result = 31 * result + (actions != null ? actions.hashCode() : 0);
        result = 31 * result + (preConditions != null ? preConditions.hashCode() : 0);
        result = 31 * result + (boundForPanel ? 1 : 0);
        result = 31 * result + (localLinkage ? 1 : 0);
        return result;
    }

    public int getRuleGenre() {
        return ruleGenre;
    }

    public void setRuleGenre(int ruleGenre) {
        this.ruleGenre = ruleGenre;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public boolean isBoundForWiFiPanel() {
        return boundForWiFiPanel;
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        this.boundForWiFiPanel = boundForWiFiPanel;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }
}
