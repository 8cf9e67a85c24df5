/*
 * Edits the condition list of the scene being edited and formats sunrise and sunset condition
 * text. Every edit method fetches the edit scene from SceneManagerFacade, acts only when its id
 * equals the given sceneId, and otherwise returns silently. It changes the list from getConditions
 * in place or, when that list is null, installs a fresh one. The static entityTypes table backs
 * isSupportedEntityType, and getSunExprText parses a sun expression before handing off to
 * getSunTimeText and replacePlaceholder.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneConditionManager {
    /**
     * Types accepted by isSupportedEntityType; their order doesn't matter, since the array is
     * scanned linearly.
     */
    public static final int[] entityTypes = {7, 1, 9, 11, 13};

    static class ConditionManagerHolder {
        private static final SceneConditionManager instance = new SceneConditionManager();
    }

    public static SceneConditionManager getInstance() {
        return ConditionManagerHolder.instance;
    }

    /**
     * Only entityType 9 removes anything: existing type-9 conditions whose entity id equals that
     * of the first new condition are dropped, and then all new conditions are appended. Example:
     * existing [9:d1, 9:d2, 6:t] with new [9:d1'] and type 9 gives [9:d2, 6:t, 9:d1']. Any other
     * entityType just appends.
     */
    public void updateConditions(String sceneId, List<SceneCondition> newConditions, int entityType) {
        SmartSceneBean mCurSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != mCurSmartSceneBean && TextUtils.equals(sceneId, mCurSmartSceneBean.getId())) {
            List<SceneCondition> needDeleteBeans = new ArrayList<>();
            List<SceneCondition> conditionBeans = mCurSmartSceneBean.getConditions();
            if (null != conditionBeans) {
                int len = conditionBeans.size();
                for (int i = 0; i < len; i++) {
                    SceneCondition bean = conditionBeans.get(i);
                    // An empty newConditions list removes nothing. Only element 0 serves as the
                    // match key, so new conditions for other entity ids don't clear their old
                    // entries.
                    if (!newConditions.isEmpty()) {
                        SceneCondition Wrapper = newConditions.get(0);
                        switch (entityType) {
                            case 9:
                                if (bean.getEntityType() == 9 && bean.getEntityId().equals(Wrapper.getEntityId())) {
                                    needDeleteBeans.add(bean);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Matches are collected first and removed after the loop, which avoids changing
                // the list while indexing through it.
                conditionBeans.removeAll(needDeleteBeans);
                conditionBeans.addAll(newConditions);
            } else {
                // A copy is stored, so later edits to the scene's list leave the caller's
                // newConditions list untouched.
                conditionBeans = new ArrayList<>(newConditions);
                mCurSmartSceneBean.setConditions(conditionBeans);
            }
        }
    }

    /**
     * Drops every type-9 condition whose entity id equals devId. TextUtils.equals is used, so null
     * ids compare without throwing. A null or empty list is left as it is.
     */
    public void removeDeviceConditions(String sceneId, String devId) {
        SmartSceneBean mCurSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != mCurSmartSceneBean && TextUtils.equals(sceneId, mCurSmartSceneBean.getId())) {
            List<SceneCondition> conditionBeans = mCurSmartSceneBean.getConditions();
            List<SceneCondition> needDeleteWrappers = new ArrayList<>();
            if (null != conditionBeans && !conditionBeans.isEmpty()) {
                for (SceneCondition bean : conditionBeans) {
                    if (bean.getEntityType() == 9 && TextUtils.equals(bean.getEntityId(), devId)) {
                        needDeleteWrappers.add(bean);
                    }
                }
                conditionBeans.removeAll(needDeleteWrappers);
            }
        }
    }

    /**
     * Swaps the element at idx in place, keeping its position. Only the upper bound is checked, so
     * idx must be non-negative; the facade calls this only with index > -1.
     */
    public void setConditionAt(String sceneId, SceneCondition sceneCondition, int idx) {
        SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != curEditSmartSceneBean && TextUtils.equals(curEditSmartSceneBean.getId(), sceneId)) {
            List<SceneCondition> conditions = curEditSmartSceneBean.getConditions();
            if (null != conditions && conditions.size() > idx) {
                SceneCondition remove = curEditSmartSceneBean.getConditions().remove(idx);
                curEditSmartSceneBean.getConditions().add(idx, sceneCondition);
            }
        }
    }

    /**
     * Appends sceneCondition after first removing one conflicting entry. For type 11 that is the
     * first type-11 condition with the same entity id; for type 10 it is the first type-10
     * condition of any id. Because the new condition is appended, a replaced entry moves to the
     * end: [11:a, 1:b] plus 11:a' gives [1:b, 11:a'].
     */
    public void addCondition(String sceneId, SceneCondition sceneCondition) {
        SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != curEditSmartSceneBean && TextUtils.equals(curEditSmartSceneBean.getId(), sceneId)) {
            List<SceneCondition> conditions = curEditSmartSceneBean.getConditions();
            if (null != conditions) {
                if (sceneCondition.getEntityType() == 11) {
                    SceneCondition oldData = null;
                    for (SceneCondition condition : conditions) {
                        if (condition.getEntityType() == 11) { // replace the condition of the same entity
                            if (condition.getEntityId().equals(sceneCondition.getEntityId())) {
                                oldData = condition;
                                break;
                            }
                        }
                    }
                    if (null != oldData) {
                        conditions.remove(oldData);
                    }
                }
                if (sceneCondition.getEntityType() == 10){
                    SceneCondition oldData = null;
                    for (SceneCondition condition : conditions) {
                        if (condition.getEntityType() == 10){ // one geofence condition at most
                            oldData = condition;
                            break;
                        }
                    }
                    if (null != oldData){
                        conditions.remove(oldData);
                    }
                }
                conditions.add(sceneCondition);
            } else {
                conditions = new ArrayList<>();
                conditions.add(sceneCondition);
                curEditSmartSceneBean.setConditions(conditions);
            }
        }
    }

    /**
     * Index -1 and indices at or past the end are ignored rather than thrown on.
     */
    public void removeConditionAt(String sceneId, int idx) {
        SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != curEditSmartSceneBean && TextUtils.equals(sceneId, curEditSmartSceneBean.getId())) {
            List<SceneCondition> conditions = curEditSmartSceneBean.getConditions();
            if (null == conditions || idx >= conditions.size() || idx == -1) {
                return;
            }
            conditions.remove(idx);
        }
    }

    public boolean isSupportedEntityType(int entityType) {
        for (int type : entityTypes) {
            if (type == entityType) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a null or empty list, or for a list holding only a type-99 condition. [99] gives
     * true, while [99, 1] gives false because the size check fails.
     */
    public boolean isPlaceholderConditions(List<SceneCondition> conditions) {
        if (null == conditions || conditions.isEmpty() || (conditions.size() == 1 && conditions.get(0).getEntityType() == 99)) {
            return true;
        }

        return false;
    }

    /**
     * Reads the first element as a map whose "type" entry names the key that holds the minute
     * offset. For example, {type: sunrise, sunrise: -90} leads to getSunTimeText(sunrise, -90). A
     * missing key, a wrong value type or a non-map element throws inside the try, and the method
     * then returns an empty string.
     */
    public String getSunExprText(Context context, List<Object> sunExpr) {
        if (null == sunExpr || sunExpr.isEmpty()){
            return "";
        }
        String text = "";
        try {
            Map exprMap = (Map) sunExpr.get(0);
            String type = (String) exprMap.get("type");
            int time = ((Integer) exprMap.get(type)).intValue();
            text = getSunTimeText(context, type, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Picks a before/after, minutes/hours template from the sign and size of min. Hours use
     * integer division, so 90 gives 1 and -150 gives 2. A min of 0, or a sun value other than
     * sunrise or sunset, returns an empty string.
     */
    public String getSunTimeText(Context context, String sun, int min) {
        String text = "";
        if (TextUtils.equals(sun, "sunrise")) {
            if (min > 0 && min < 60) {
                text = context.getString(R.string.scene_sunrise_after_minutes);
                return replacePlaceholder(text, String.valueOf(min));
            } else if (min >= 60) {
                text = context.getString(R.string.scene_sunrise_after_hours);
                return replacePlaceholder(text, String.valueOf(min / 60));
            } else if (min < 0 && min > -60) {
                text = context.getString(R.string.scene_sunrise_before_minutes);
                return replacePlaceholder(text, String.valueOf(min * -1));
            } else if (min <= -60) {
                text = context.getString(R.string.scene_sunrise_before_hours);
                return replacePlaceholder(text, String.valueOf(min * (-1) / 60));
            }
        } else if (TextUtils.equals(sun, "sunset")) {
            if (min > 0 && min < 60) {
                text = context.getString(R.string.scene_sunset_after_minutes);
                return replacePlaceholder(text, String.valueOf(min));
            } else if (min >= 60) {
                text = context.getString(R.string.scene_sunset_after_hours);
                return replacePlaceholder(text, String.valueOf(min / 60));
            } else if (min < 0 && min > -60) {
                text = context.getString(R.string.scene_sunset_before_minutes);
                return replacePlaceholder(text, String.valueOf(min * -1));
            } else if (min <= -60) {
                text = context.getString(R.string.scene_sunset_before_hours);
                return replacePlaceholder(text, String.valueOf(min * -1 / 60));
            }
        }
        return text;
    }

    /**
     * Fills the template's number placeholder. %ld is used when present; otherwise every %d is
     * replaced. A template with neither comes back unchanged.
     */
    private String replacePlaceholder(String template, String replacement) {
        if (template.contains("%ld")) {
            return template.replace("%ld", replacement);
        }
        return template.replace("%d", replacement);
    }
}
