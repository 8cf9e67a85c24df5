/*
 * Edits the action list of the scene currently being edited, held by SceneManagerFacade, and
 * classifies action executor names. Each edit method first checks that the given scene id matches
 * the current edit scene and otherwise does nothing, then changes that scene's list in place.
 * addTask and replaceTask also attach gateway ids to ZigBee sub-device dp actions from the
 * facade's scene id map. The executor arrays are plain name sets that the is* methods scan.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneTaskManager {


    /**
     * Every executor name known here, eleven in all.
     */
    public static final String[] allActionExecutors = {
            "ruleTrigger",
            "ruleEnable",
            "ruleDisable",
            "appPushTrigger",
            "mobileVoiceSend",
            "smsSend",
            "deviceGroupDpIssue",
            "irIssue",
            "dpIssue",
            "delay",
            "irIssueVii"
    };


    /**
     * Executors that don't issue device dps; "irIssue" is here and also in dpAndIrIssueExecutors.
     */
    public static final String[] nonDpIssueExecutors = {
            "ruleTrigger",
            "ruleEnable",
            "ruleDisable",
            "appPushTrigger",
            "mobileVoiceSend",
            "smsSend",
            "delay",
            "irIssue"
    };

    public static final String[] dpIssueExecutors = {
            "dpIssue",
            "deviceGroupDpIssue",
            "irIssueVii"
    };


    /**
     * dpIssueExecutors plus "irIssue".
     */
    public static final String[] dpAndIrIssueExecutors = {
            "dpIssue",
            "deviceGroupDpIssue",
            "irIssueVii",
            "irIssue"
    };

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily, and JVM class initialization makes that creation thread-safe.
     */
    static class SingletonHolder {
        private static final SceneTaskManager instance = new SceneTaskManager();
    }

    public static SceneTaskManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Swaps the action at position for sceneTask and keeps the order, e.g. [a, b, c] at position 1
     * gives [a, t, c]. A null list or a position at or past the end leaves the scene unchanged.
     */
    public void replaceTask(String sceneId, SceneTask sceneTask, int position) {
        SmartSceneBean smartSceneBeanBySceneId = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != smartSceneBeanBySceneId && TextUtils
                .equals(sceneId, smartSceneBeanBySceneId.getId())) {
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            if (null != actions && actions.size() > position) {
                // Gateway fields are filled before the task enters the list.
                fillGatewayProperties(sceneTask);
                smartSceneBeanBySceneId.getActions().remove(position);
                smartSceneBeanBySceneId.getActions().add(position, sceneTask);
            }
        }


    }

    /**
     * Acts only on dpIssue tasks, and only when the facade has scene id data. The device's mesh id
     * keys the lookup. A hit writes gwId, gid and sid into the task's extra properties, creating
     * that map if absent and overwriting earlier values.
     */
    private void fillGatewayProperties(SceneTask sceneTask) {
        if (TextUtils.equals("dpIssue", sceneTask.getActionExecutor())
                && !SceneManagerFacade.getInstance().getSceneIdMap().isEmpty()) {
            String entityId = sceneTask.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            if (null != deviceBean && deviceBean.isZigBeeSubDev()) {
                Map<String, SceneIdBean> currentGwIdBean = SceneManagerFacade.getInstance().getSceneIdMap();
                SceneIdBean bean = currentGwIdBean.get(deviceBean.getMeshId());
                if (null != bean) {
                    Map<String, Object> extraProperty = sceneTask.getExtraProperty();
                    if (extraProperty == null) {
                        extraProperty = new HashMap<>();
                        sceneTask.setExtraProperty(extraProperty);
                    }
                    extraProperty.put("gwId", bean.getGwId());
                    extraProperty.put("gid", bean.getGid());
                    extraProperty.put("sid", bean.getSid());
                }
            }
        }
    }

    /**
     * Appends sceneTask to the end. A dpIssue task whose device is not in the home data is
     * rejected with a toast, and nothing is added. A null action list is replaced by a new list
     * holding only this task.
     */
    public void addTask(String sceneId, SceneTask sceneTask) {
        SmartSceneBean smartSceneBeanBySceneId = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != smartSceneBeanBySceneId && TextUtils
                .equals(sceneId, smartSceneBeanBySceneId.getId())) {
            DeviceBean addDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
            if (TextUtils.equals("dpIssue", sceneTask.getActionExecutor()) && null == addDeviceBean) {
                ToastUtil.showToast(MicroContext.getApplication(), R.string.scene_action_device_maybe_removed);
                return;
            }
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            if (null != actions) {
                fillGatewayProperties(sceneTask);
                actions.add(sceneTask);
            } else {
                actions = new ArrayList<>();
                actions.add(sceneTask);
                smartSceneBeanBySceneId.setActions(actions);
            }
        }
    }

    /**
     * Removes every action of one category and appends replaceList at the end, so the new actions
     * follow all others. Type 1 covers push, voice and SMS; 2 "ruleTrigger"; 3 enable and disable.
     * Any other type removes nothing and only appends. Example: type 2 on [dpIssue, ruleTrigger x]
     * with [ruleTrigger y] gives [dpIssue, ruleTrigger y].
     */
    public void replaceActionsByType(String sceneId, List<SceneTask> replaceList, int type) {
        SmartSceneBean smartSceneBeanBySceneId = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != smartSceneBeanBySceneId && TextUtils
                .equals(sceneId, smartSceneBeanBySceneId.getId())) {

            // Matches are collected and removed after the loop, because removing inside this
            // indexed loop would skip elements and run past the cached length.
            List<SceneTask> deleteList = new ArrayList<>();
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();

            if (null != actions) {

                for (int i = 0, len = actions.size(); i < len; i++) {
                    SceneTask bean = actions.get(i);
                    // 1: push/voice/sms actions, 2: linkage triggers, 3: scene enable/disable
                    switch (type) {
                        case 1:
                            if (TextUtils.equals(bean.getActionExecutor(), "appPushTrigger") || TextUtils.equals(bean.getActionExecutor(), "mobileVoiceSend") || TextUtils.equals(bean.getActionExecutor(), "smsSend")) {
                                deleteList.add(bean);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(bean.getActionExecutor(), "ruleTrigger")) {
                                deleteList.add(bean);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(bean.getActionExecutor(), "ruleEnable") || TextUtils.equals(bean.getActionExecutor(), "ruleDisable")) {
                                deleteList.add(bean);
                            }
                            break;
                    }
                }
                actions.removeAll(deleteList);
                actions.addAll(replaceList);

            } else {
                // With no list, the scene gets a copy of replaceList, so later edits don't touch
                // the caller's list.
                actions = new ArrayList<>(replaceList);
                smartSceneBeanBySceneId.setActions(actions);
            }

        }
    }

    public void removeTask(String sceneId, int position) {
        SmartSceneBean smartSceneBeanBySceneId = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != smartSceneBeanBySceneId && TextUtils
                .equals(sceneId, smartSceneBeanBySceneId.getId())) {
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            // Positions at or past the end are ignored.
            if (null != actions && position < actions.size()) {
                actions.remove(position);
            }
        }

    }

    /**
     * Linear scan with TextUtils.equals, so null never matches; the other is* methods do the same
     * over their arrays.
     */
    public boolean isAllActionExecutor(String actionExecutor) {
        for (String action :
                allActionExecutors) {
            if (TextUtils.equals(actionExecutor, action)) {
                return true;
            }
        }
        return false;
    }

    public boolean isNonDpIssueExecutor(String actionExecutor) {
        for (String action :
                nonDpIssueExecutors) {
            if (TextUtils.equals(action, actionExecutor)) {
                return true;
            }
        }
        return false;
    }

    public boolean isDpIssueExecutor(String actionExecutor) {
        for (String action :
                dpIssueExecutors) {
            if (TextUtils.equals(action, actionExecutor)) {
                return true;
            }
        }
        return false;
    }

    public boolean isDpOrIrIssueExecutor(String actionExecutor) {
        for (String action :
                dpAndIrIssueExecutors) {
            if (TextUtils.equals(action, actionExecutor)) {
                return true;
            }
        }
        return false;
    }

}
