/*
 * Keeps in-memory scene state in one process-wide instance: manual and smart scene lists,
 * recommended scene lists, an id-to-scene map, the scene being edited, device uiids and cover
 * appearance lists. Loaders ask the Tuya home SDK scene manager for data of the current home, wrap
 * each SceneBean in a SmartSceneBean, store the result here and then pass it to the caller's
 * listener. loadSceneList fills the lists through cacheSceneList and afterwards, for homes whose
 * role is -1, adds member scenes to sceneMap without overwriting entries. loadDeviceRelatedScenes
 * only searches the lists cached by an earlier load. setEditScene copies a scene into editScene
 * and rebuilds sceneIdMap from the gateway ids in its actions.
 */
package com.tuya.smart.scene.base.manager;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAppearance;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneConditionManager;
import unnamed.PreConditionManager;
import unnamed.SceneTaskManager;
import unnamed.SceneHelper;

public class SceneCacheDataManager {
    /**
     * Replaced by cacheSceneList with new list objects, so a reference taken from a getter before
     * a reload keeps the old contents.
     */
    private List<SmartSceneBean> manualScenes = new ArrayList<>();
    private List<SmartSceneBean> smartScenes = new ArrayList<>();
    /**
     * cacheRecommendScenes clears these lists and then replaces them, so a reference held from the
     * previous load ends up empty.
     */
    private List<SmartSceneBean> recommendSmartScenes = new ArrayList<>();
    private List<SmartSceneBean> recommendManualScenes = new ArrayList<>();
    /**
     * Keyed by scene id and filled by classifyScenes, classifyRecommendScenes, loadSceneDetail and
     * the member cache. Reloads add or overwrite entries but never clear the map; only removeScene
     * deletes one.
     */
    private Map<String, SmartSceneBean> sceneMap = new HashMap<>();
    /**
     * Created lazily by getEditScene or replaced by a copy in setEditScene.
     */
    private SmartSceneBean editScene;
    private Map<String, String> deviceUiidMap = new HashMap<>();
    /**
     * Maps a gateway id to the gateway, group and scene ids read from the edited scene's actions;
     * rebuilt on every setEditScene call.
     */
    private Map<String, SceneIdBean> sceneIdMap = new HashMap<>();
    /**
     * The three cover lists are replaced together when loadSceneAppearances gets a non-null
     * result.
     */
    private List<String> coverPics = new ArrayList<>();
    private List<String> coverColors = new ArrayList<>();
    /**
     * Filled only by classifyRecommendScenes, which splits by isManual() rather than by whether
     * conditions exist.
     */
    private List<SmartSceneBean> recommendManualList = new ArrayList<>();
    private List<SmartSceneBean> recommendSmartList = new ArrayList<>();
    private List<String> coverIcons = new ArrayList<>();
    /**
     * Class initialization of the holder runs once, so getInstance always returns the same
     * instance, created on first access.
     */
    static class InstanceHolder{
        private static final SceneCacheDataManager instance = new SceneCacheDataManager();
    }
    public static SceneCacheDataManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Getters return the cached collections themselves, not copies, so callers that modify them
     * change the cache.
     */
    public List<SmartSceneBean> getManualScenes() {
        return manualScenes;
    }

    public List<SmartSceneBean> getRecommendSmartScenes() {
        return recommendSmartScenes;
    }

    public List<SmartSceneBean> getRecommendManualScenes() {
        return recommendManualScenes;
    }

    public List<SmartSceneBean> getSmartScenes() {
        return smartScenes;
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneMap;
    }

    /**
     * Only the map entry is removed; the same bean stays in whichever cached list holds it.
     */
    public void removeScene(String sceneId) {
        if (sceneMap != null) {
            sceneMap.remove(sceneId);
        }
    }

    /**
     * The first call with no edit scene creates an empty bean and resets the precondition manager
     * to all-day. Later calls return that same bean without resetting again.
     */
    public SmartSceneBean getEditScene() {
        if (null == editScene) {
            editScene = new SmartSceneBean();
            PreConditionManager.getInstance().resetToAllDayPreCondition(null);
        }
        return editScene;
    }

    /**
     * Builds a fresh bean instead of keeping the argument, so the editor works on a copy. The
     * argument must be non-null because it is dereferenced at once.
     */
    public void setEditScene(SmartSceneBean curEditSmartSceneBean) {
        // Cleared first so gateway ids from a previously edited scene do not survive.
        sceneIdMap.clear();
        SmartSceneBean smartSceneBean = new SmartSceneBean();
        if (null != curEditSmartSceneBean.getActions()) {
            // Actions, conditions and preconditions are copied into new ArrayLists, so adding or
            // removing items while editing leaves the source scene's lists untouched. The task and
            // condition objects themselves are shared.
            ArrayList<SceneTask> sceneTasks = new ArrayList<>(curEditSmartSceneBean.getActions());
            smartSceneBean.setActions(sceneTasks);
            for (SceneTask task : sceneTasks) {
                Map<String, Object> extraProperty = task.getExtraProperty();
                // Actions without extra properties or with an empty gwId are skipped. gwId must be
                // a CharSequence or absent for this cast to succeed.
                if (null == extraProperty || TextUtils.isEmpty((CharSequence) extraProperty.get("gwId"))) {
                    continue;
                }
                SceneIdBean bean = new SceneIdBean();
                // String.valueOf turns a missing value into the text "null"; for example,
                // properties holding only gwId "g1" store gid "null" and sid "null".
                bean.setGwId(String.valueOf(extraProperty.get("gwId")));
                bean.setGid(String.valueOf(extraProperty.get("gid")));
                bean.setSid(String.valueOf(extraProperty.get("sid")));
                // One entry per gateway: if two actions share a gwId, the later action's gid and
                // sid win.
                sceneIdMap.put(bean.getGwId(), bean);
            }
        }
        smartSceneBean.setBackground(curEditSmartSceneBean.getBackground());
        if (null != curEditSmartSceneBean.getConditions()) {
            smartSceneBean.setConditions(new ArrayList<SceneCondition>(curEditSmartSceneBean.getConditions()));
        }
        if (null != curEditSmartSceneBean.getPreConditions()) {
            smartSceneBean.setPreConditions(new ArrayList<>(curEditSmartSceneBean.getPreConditions()));
        }

        smartSceneBean.setCode(curEditSmartSceneBean.getCode());
        smartSceneBean.setId(curEditSmartSceneBean.getId());
        smartSceneBean.setName(curEditSmartSceneBean.getName());
        smartSceneBean.setMatchType(curEditSmartSceneBean.getMatchType());
        smartSceneBean.setBoundForPanel(curEditSmartSceneBean.isBoundForPanel());
        smartSceneBean.setEnabled(curEditSmartSceneBean.isEnabled());
        smartSceneBean.setTop(curEditSmartSceneBean.isTop());
        smartSceneBean.setLocalLinkage(curEditSmartSceneBean.isLocalLinkage());
        smartSceneBean.setNewLocalScene(curEditSmartSceneBean.isNewLocalScene());
        smartSceneBean.setRecommended(curEditSmartSceneBean.isRecommended());
        smartSceneBean.setDisableTime(curEditSmartSceneBean.getDisableTime());
        smartSceneBean.setCoverColor(curEditSmartSceneBean.getCoverColor());
        smartSceneBean.setCoverIcon(curEditSmartSceneBean.getCoverIcon());
        smartSceneBean.setStar(curEditSmartSceneBean.getStar());
        smartSceneBean.setRecommandDes(curEditSmartSceneBean.getRecommandDes());
        smartSceneBean.setBoundForWiFiPanel(curEditSmartSceneBean.isBoundForWiFiPanel());
        editScene = smartSceneBean;
    }

    public Map<String, SceneIdBean> getSceneIdMap() {
        return sceneIdMap;
    }

    /**
     * With home id 0 this returns without calling the listener, so callers get no callback at all.
     */
    public void loadSceneList(final SceneDataRequestListener listener) {
        if (SceneHelper.getCurrentHomeId() == 0) {
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().getSimpleSceneList(SceneHelper.getCurrentHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> sceneBeans) {
                // Caching runs before the listener call so the listener receives the new lists.
                cacheSceneList(sceneBeans);
                listener.onSuccess(manualScenes, smartScenes);
                // Runs after the listener call, so member scenes reach only sceneMap, not the
                // lists the listener was given.
                loadMemberSceneCache();
            }

            @Override
            public void onError(String s, String s1) {
                listener.onError(s, s1);
            }
        });
    }

    /**
     * No home-id check here. Whatever the request returns is wrapped and stored in sceneMap,
     * overwriting any entry with the same id, before the listener, which may be null, is told.
     */
    public void loadSceneDetail(String sceneId, final SceneDataDetailRequestListener listener) {
        TuyaHomeSdk.getSceneManagerInstance().getSceneDetail(SceneHelper.getCurrentHomeId(), sceneId, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                SmartSceneBean smartSceneBean = new SmartSceneBean(result);
                sceneMap.put(smartSceneBean.getId(), smartSceneBean);
                if (null != listener) {
                    listener.onSuccess(smartSceneBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (null != listener) {
                    listener.onError(errorCode,errorMessage);
                }
            }
        });
    }

    /**
     * Unlike the detail loader, this needs a non-null listener because both callbacks call it
     * directly.
     */
    public void loadRecommendSceneList(final SceneDataRequestListener listener) {
        TuyaHomeSdk.getSceneManagerInstance().getRecommendSceneList(SceneHelper.getCurrentHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> sceneBeans) {
                L.d("HHHHHHH","getRecommon scene suc:"+System.currentTimeMillis());
                cacheRecommendScenes(sceneBeans);
                // The manual list comes first and the smart list second, the same order
                // loadSceneList uses.
                listener.onSuccess(recommendManualScenes, recommendSmartScenes);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d("HHHHHHH","getRecommon scene error:"+System.currentTimeMillis());
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Member scenes are fetched only when the home's role is -1. They are added just for ids
     * missing from sceneMap, so beans from the main list or a detail load take precedence. Errors
     * are only logged.
     */
    private void loadMemberSceneCache() {
        if (SceneHelper.getCurrentHomeId() == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
        if (null != homeBean && homeBean.getRole() == -1) {
            TuyaHomeSdk.getSceneManagerInstance().getMemberSceneListCache(SceneHelper.getCurrentHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
                @Override
                public void onSuccess(List<SceneBean> result) {
                    if (null != result) {
                        for (SceneBean bean : result) {
                            SmartSceneBean smartSceneBean = new SmartSceneBean(bean);
                            String id = smartSceneBean.getId();
                            SmartSceneBean exist = SceneCacheDataManager.getInstance().getSceneMap().get(id);
                            if (null == exist) {
                                SceneCacheDataManager.getInstance().getSceneMap().put(id, smartSceneBean);
                            }
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.i("SceneCacheDataManager", "member cache error:" + errorMessage + "");
                }
            });
        }
    }

    /**
     * The scan runs as a Runnable given to TuyaExecutor, so listener.onSuccess is called from
     * whichever thread runs it. It only reads the cached lists and has no error path; with no
     * match the listener gets two empty lists.
     */
    public void loadDeviceRelatedScenes(final String devId, final SceneDataRequestListener listener) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                List<SmartSceneBean> devManuals = new ArrayList<>();
                List<SmartSceneBean> devSmarts = new ArrayList<>();
                // A manual scene matches when an action targets devId directly or is a
                // "deviceGroupDpIssue" action on a group that contains devId. Each break stops the
                // action scan, so a scene is added at most once.
                for (SmartSceneBean smartSceneBean : manualScenes) {
                    if (null != smartSceneBean.getActions()) {
                        for (SceneTask sceneTask : smartSceneBean.getActions()) {
                            if (TextUtils.equals(sceneTask.getEntityId(), devId)) {
                                devManuals.add(smartSceneBean);
                                break;
                            } else if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())) {
                                // Group membership is checked only when devId is known to the SDK
                                // data instance. The group action's entityId must parse as a long,
                                // or Long.valueOf throws.
                                if (null != TuyaHomeSdk.getDataInstance().getDeviceBean(devId)) {
                                    String entityId = sceneTask.getEntityId();
                                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(entityId));
                                    if (null != groupBean) {
                                        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                                        if (deviceBeans == null || deviceBeans.isEmpty()) {
                                            // An empty or null member list does not match; the
                                            // scan goes on with the next action.
                                            continue;
                                        }
                                        for (DeviceBean bean : deviceBeans) {
                                            if (TextUtils.equals(bean.getDevId(), devId)) {
                                                devManuals.add(smartSceneBean);
                                                break;
                                            }
                                        }
                                        // The scan stops once devId was a member; otherwise it
                                        // goes on with the next action.
                                        if (devManuals.contains(smartSceneBean)) break;
                                    }
                                }
                            }
                        }
                    }
                }
                // For smart scenes, conditions are checked first and actions after. For example, a
                // scene with a condition on "d1" and an action on "d1" is added once, through the
                // condition, because isAdd skips the action scan.
                for (SmartSceneBean smartSceneBean : smartScenes) {
                    boolean isAdd = false;
                    if (null != smartSceneBean.getConditions()) {
                        for (SceneCondition condition : smartSceneBean.getConditions()) {
                            if (TextUtils.equals(condition.getEntityId(), devId)) {
                                isAdd = true;
                                devSmarts.add(smartSceneBean);
                                break;
                            }
                        }
                    }
                    if (isAdd) {
                        continue;
                    }
                    if (null != smartSceneBean.getActions()) {
                        for (SceneTask sceneTask : smartSceneBean.getActions()) {
                            if (TextUtils.equals(sceneTask.getEntityId(), devId)) {
                                devSmarts.add(smartSceneBean);
                                break;
                            } else if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())) {
                                if (null != TuyaHomeSdk.getDataInstance().getDeviceBean(devId)) {
                                    String entityId = sceneTask.getEntityId();
                                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(entityId));
                                    if (null != groupBean) {
                                        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                                        if (null == deviceBeans || deviceBeans.isEmpty()) {
                                            continue;
                                        }
                                        for (DeviceBean bean : deviceBeans) {
                                            if (TextUtils.equals(bean.getDevId(), devId)) {
                                                devSmarts.add(smartSceneBean);
                                                break;
                                            }
                                        }
                                        // The scan stops once devId was found in this group;
                                        // otherwise it goes on with the next action.
                                        if (devSmarts.contains(smartSceneBean)) break;
                                    }
                                }
                            }
                        }
                    }
                }
                listener.onSuccess(devManuals, devSmarts);
            }
        });
    }

    /**
     * Builds new lists and then swaps the fields, so lists handed out earlier keep their old
     * contents. sceneMap is updated in place.
     */
    public void cacheSceneList(List<SceneBean> sceneBeans) {
        List<SmartSceneBean> manaulList = new ArrayList<>();
        List<SmartSceneBean> smartList = new ArrayList<>();
        classifyScenes(sceneBeans, manaulList, smartList,false);
        manualScenes = manaulList;
        smartScenes = smartList;
    }

    /**
     * The old list objects are emptied before being replaced, so holders of the previous lists see
     * them empty.
     */
    public void cacheRecommendScenes(List<SceneBean> sceneBeans) {
        recommendManualScenes.clear();
        recommendSmartScenes.clear();
        List<SmartSceneBean> manaulList = new ArrayList<>();
        List<SmartSceneBean> smartList = new ArrayList<>();
        classifyScenes(sceneBeans, manaulList, smartList,true);
        recommendSmartScenes = smartList;
        recommendManualScenes = manaulList;
    }

    /**
     * 归类推荐场景
     */
    public void classifyRecommendScenes(List<SmartSceneBean> scenes) {
        // Clearing first keeps repeated calls from piling up duplicates. Each bean is stored in
        // sceneMap, marked as recommended and given a device count computed the same way
        // classifyScenes does.
        recommendManualList.clear();
        recommendSmartList.clear();
        for (SmartSceneBean sceneBean : scenes) {
            sceneMap.put(sceneBean.getId(), sceneBean);
            sceneBean.setRecommended(true);

            // deviceNum counts actions whose executor is a dp or IR issue plus conditions whose
            // entity type is supported. For example, two dp actions, one supported and one
            // unsupported condition give 3. Null entries are skipped.
            int deviceNum = 0;
            if (null != sceneBean.getActions() && !sceneBean.getActions().isEmpty()) {
                for (SceneTask scenetask : sceneBean.getActions()) {
                    if (null != scenetask && SceneTaskManager.getInstance().isDpOrIrIssueExecutor(scenetask.getActionExecutor())) {
                        deviceNum++;
                    }
                }
            }
            if (null != sceneBean.getConditions() && !sceneBean.getConditions().isEmpty()) {
                for (SceneCondition sceneCondition : sceneBean.getConditions()) {
                    if (null != sceneCondition && SceneConditionManager.getInstance().isSupportedEntityType(sceneCondition.getEntityType())) {
                        deviceNum++;
                    }
                }
            }
            sceneBean.setDeviceNum(deviceNum);

            // Sorted by the bean's own isManual flag, whereas classifyScenes sorts by whether
            // conditions exist.
            if (sceneBean.isManual()) {
                recommendManualList.add(sceneBean);
            } else {
                recommendSmartList.add(sceneBean);
            }
        }
    }

    /**
     * Appends to the given lists rather than clearing them. Each bean is wrapped, flagged with
     * isRecommend and given a device count; null or empty action and condition lists add nothing
     * to that count.
     */
    @NonNull
    private void classifyScenes(List<SceneBean> sceneBeans, List<SmartSceneBean> manaulList, List<SmartSceneBean> smartList,boolean isRecommend) {
        for (SceneBean bean : sceneBeans) {
            SmartSceneBean smartSceneBean = new SmartSceneBean(bean);
            smartSceneBean.setRecommended(isRecommend);
            int deviceNum = 0;
            if (null != bean.getActions() && !bean.getActions().isEmpty()) {
                for (SceneTask scenetask : bean.getActions()) {
                    if (null != scenetask && SceneTaskManager.getInstance().isDpOrIrIssueExecutor(scenetask.getActionExecutor())) {
                        deviceNum++;
                    }
                }
            }
            if (null != bean.getConditions() && !bean.getConditions().isEmpty()) {
                for (SceneCondition sceneCondition : bean.getConditions()) {
                    if (null != sceneCondition && SceneConditionManager.getInstance().isSupportedEntityType(sceneCondition.getEntityType())) {
                        deviceNum++;
                    }
                }
            }
            smartSceneBean.setDeviceNum(deviceNum);

            // Any non-empty condition list makes the scene smart; a null or empty one makes it
            // manual. For example, a scene with zero conditions and three actions lands in
            // manaulList.
            if (null != bean.getConditions() && bean.getConditions().size() != 0) {
                smartList.add(smartSceneBean);
            } else {
                manaulList.add(smartSceneBean);
            }
            // Keyed by the source bean's id, replacing any earlier entry with that id.
            sceneMap.put(bean.getId(), smartSceneBean);
        }
    }


    /**
     * A later call for the same devId overwrites the stored uiid.
     */
    public void setDeviceUiid(String devId, String uiid) {
        deviceUiidMap.put(devId, uiid);
    }

    /**
     * Returns null for a devId never passed to setDeviceUiid.
     */
    public String getDeviceUiid(String devId) {
        return deviceUiidMap.get(devId);
    }

    public void loadSceneAppearances(final SceneAppearanceListener listener) {
        TuyaHomeSdk.getSceneManagerInstance().getSceneAppearances(new ITuyaResultCallback<SceneAppearance>() {
            @Override
            public void onSuccess(SceneAppearance result) {
                // A null result leaves all three cover lists unchanged, so the listener then gets
                // the previous coverPics, which starts as an empty ArrayList.
                if (null != result) {
                    coverPics = result.getCoverPics();
                    coverColors = result.getCoverColors();
                    coverIcons = result.getCoverIconList();
                }
                if (null != listener) {
                    // The cast needs coverPics to be an ArrayList at runtime, or it throws
                    // ClassCastException.
                    listener.onSuccess((ArrayList<String>) coverPics);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (null != listener) {
                    listener.onError(errorCode,errorMessage);
                }
            }
        });
    }

    public List<String> getCoverPics() {
        return coverPics;
    }

    public List<String> getCoverColors() {
        return coverColors;
    }

    public List<String> getCoverIcons() {
        return coverIcons;
    }

    /**
     * onSuccess always receives the manual list first and the smart list second.
     */
    public interface SceneDataRequestListener {
        void onSuccess(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts);
        void onError(String errorCode, String errorMessage);
    }
    public interface SceneDataDetailRequestListener {
        void onSuccess(SmartSceneBean sceneBean);
        void onError(String errorCode, String errorMessage);
    }

    public interface SceneAppearanceListener {
        void onSuccess(ArrayList<String> coverPics);
        void onError(String errorCode, String errorMessage);
    }

}
