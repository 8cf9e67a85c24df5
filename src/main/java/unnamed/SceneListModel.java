/*
 * Loads scenes for the current family, runs them, and enables or disables them. It reports each
 * outcome to its presenter through BaseModel's resultSuccess and resultError with an integer code.
 * Scene data lives in the SceneManagerFacade singleton, whose scene map and local scene list this
 * class reads and changes in place. The constructor only builds a family listener. loadScenes must
 * run to look up the family service and register that listener, whose callback then refreshes the
 * scene cache. Scenes run either through the cloud SDK or through the object returned by
 * LocalSceneHolder.getLocalScene.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaCache;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneListModel extends BaseModel implements ISceneListModel {

    /**
     * Taken from SceneManagerFacade when the model is built; setSceneEnabled looks scenes up here
     * by entity id and flips their enabled flag before the server confirms.
     */
    private Map<String, SmartSceneBean> sceneMap = SceneManagerFacade.getInstance().getSceneMap();
    private ArrayList<String> sceneIds = new ArrayList<>();
    private ArrayList<SmartSceneBean> sceneList;
    private SceneApi sceneBusiness;
    /**
     * Created in the constructor, registered only by loadScenes and unregistered by onDestroy; it
     * stays null if the constructor caught an Error while building it.
     */
    private OnCurrentFamilyGetter familyGetter;
    private AbsFamilyService familyService;
    private boolean recommendLoaded = false;

    public SceneListModel(Context context, SafeHandler handler) {
        super(context, handler);
        sceneList = new ArrayList<>();
        sceneBusiness = new SceneApi();
        // 家庭监听
        try {
            familyGetter = new OnCurrentFamilyGetter() {
                @Override
                public void onCurrentFamilyInfoGet(long homeId, String homeName) {
                    // When the SDK has no HomeBean for this id, home details are fetched first: on
                    // success both the scene cache and the recommended scenes are refreshed, on
                    // failure only the scene cache. With a bean present, only the scene cache is
                    // refreshed.
                    HomeBean bean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
                    if (null == bean) {
                        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                            @Override
                            public void onSuccess(HomeBean homeBean) {
                                refreshSceneCache();
                                refreshScenes();
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                refreshSceneCache();
                            }
                        });
                    }
                    else {
                        refreshSceneCache();
                    }
                }
            };
        }
        catch (Error e) {

        }
    }

    /**
     * The service is null until loadScenes has run, so a model destroyed before loading skips the
     * unregister step.
     */
    @Override
    public void onDestroy() {
        if (null != familyGetter && null != familyService) {
            familyService.cancelRequestCurrentFamilyInfo(familyGetter);
        }
        if (null != sceneBusiness) {
            sceneBusiness.onDestroy();
        }
    }
    /**
     * Looks the family service up on every call and overwrites the field, so onDestroy cancels
     * against the service from the latest call; the actual refresh happens in the listener's
     * onCurrentFamilyInfoGet callback.
     */
    @Override
    public void loadScenes() {
        familyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (null != familyService && null != familyGetter) {
            familyService.requestCurrentFamilyInfo(familyGetter);
        }
    }

    /**
     * Stores the rule count limit for the given home in TuyaCache under SCENE_NUM_LIMIT_KEY only
     * when the response reports success; failures are only logged, and the presenter gets no
     * callback either way.
     */
    @Override
    public void requestSceneNumLimit(long homeId) {
        sceneBusiness.requestRuleCount(new Business.ResultListener<SceneNumLimitBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SceneNumLimitBean sceneNumLimitBean, String error) {
                L.e("SceneListModel","Get scene num limit failure: "+error);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SceneNumLimitBean sceneNumLimitBean, String error) {
                boolean success = bizResponse.isSuccess();
                if (success) {
                    TuyaCache.getInstance().putKey("SCENE_NUM_LIMIT_KEY", sceneNumLimitBean);
                }
                else {
                    L.e("SceneListModel","Get scene num limit failure");
                }
            }
        }, homeId);
    }

    /**
     * Reads back whatever the last successful requestSceneNumLimit stored under the same cache
     * key; nothing is fetched here.
     */
    public SceneNumLimitBean getSceneNumLimit() {
        SceneNumLimitBean sceneNumLimitBean = (SceneNumLimitBean) TuyaCache.getInstance().getKey("SCENE_NUM_LIMIT_KEY");
        return sceneNumLimitBean;
    }

    /**
     * The two result lists are ignored and the data stays in the facade; the presenter is told
     * with code 1235 on success, or 1234 with the server code and message on failure.
     */
    private void refreshSceneCache() {
        SceneManagerFacade.getInstance().requestScenes(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> list, List<SmartSceneBean> list1) {
                resultSuccess(1235, new Object());
            }

            @Override
            public void onError(String code, String error) {
                resultError(1234, code, error);
            }
        });
    }


    /**
     * Same pattern as refreshSceneCache but for recommended scenes, reported with codes 12351 and
     * 12341.
     */
    @Override
    public void refreshScenes() {
        SceneManagerFacade.getInstance().requestRecommendScenes(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> list, List<SmartSceneBean> list1) {
                resultSuccess(12351, new Object());
            }

            @Override
            public void onError(String code, String error) {
                resultError(12341, code, error);
            }
        });
    }

    /**
     * Resolves the menu item to the facade's scene with the same id.
     */
    public SmartSceneBean getSceneById(SceneMenuBean bean) {
        SmartSceneBean sceneBean = SceneManagerFacade.getInstance().getSceneById(bean.getId());
        return sceneBean;
    }

    /**
     * Classifies a scene by its actions. Actions whose executor is ruleEnable, ruleDisable or
     * deviceGroupDpIssue count as runnable without a device check. Every other action looks up its
     * entity id as a device: it is runnable if the device is online, offline if the device exists
     * but is not online, and missing if no device is found. Precedence: any runnable action gives
     * 0, offline plus missing gives 3, offline only gives 1, and missing only gives 2.
     */
    public static int computeSceneStatus(SmartSceneBean info) {
        if (info != null && info.getActions() != null) {
            boolean hasOfflineTask = false;
            boolean hasDeviceNotRemove = false;
            boolean hasTaskCanRun = false;

            for (SceneTask taskBean : info.getActions()) {
                String entityId = taskBean.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                String actionExecutor = taskBean.getActionExecutor();
                if (!TextUtils.equals(actionExecutor, "ruleEnable") && !TextUtils.equals(actionExecutor, "ruleDisable") && !TextUtils.equals(actionExecutor, "deviceGroupDpIssue")) {
                    if (deviceBean == null) {
                        hasDeviceNotRemove = true;
                        continue;
                    }
                    if (deviceBean.getIsOnline()) {
                        hasTaskCanRun = true;
                        continue;
                    }
                    hasOfflineTask = true;
                    continue;
                }
                hasTaskCanRun = true;
            }

            // Example: actions on one offline device and one unknown id set offline and missing
            // but not runnable, so the result is 3; adding a ruleEnable action would make it 0.
            if (hasTaskCanRun) {
                return 0;
            }

            if (hasOfflineTask) {
                if (hasDeviceNotRemove) {
                    return 3;
                }

                return 1;
            }

            if (hasDeviceNotRemove) {
                return 2;
            }

            // Reached when the action list is empty, since no flag was set.
            return 3;
        }
        // A null scene or a null action list yields -1.
        return -1;
    }

    /**
     * Combines the id lookup and the classification above, with the same return values.
     */
    public int getSceneStatus(SceneMenuBean bean) {
        SmartSceneBean info = getSceneById(bean);
        int status = computeSceneStatus(info);
        return status;
    }
    /**
     * 点击联网执行场景运行
     */
    public void executeScene(SceneMenuBean bean) {
        // Runs the scene through the cloud SDK; only failures reach the presenter, as code 1236.
        TuyaHomeSdk.newSceneInstance(bean.getId()).executeScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1236,code,error);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    public void recommendSceneTrigger2(SceneMenuBean bean) {
        // Triggers a recommended scene in the current home. The menu id is parsed as a long, so a
        // non-numeric id throws NumberFormatException before any request. Failures share code 1236
        // with executeScene, and success is silent.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneTrigger(
                SceneHelper.getCurrentHomeId(),
                Long.parseLong(bean.getId()),
                null,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        resultError(1236,code,error);
                    }

                    @Override
                    public void onSuccess() {

                    }
                }
        );
    }

    /**
     * Runs the given tasks through the local scene object; outcomes are only logged and never
     * reported to the presenter.
     */
    public void runLocalZigbeeScene(List<SceneTask> list) {
        // Each run rebuilds the holder with empty add and delete lists before getLocalScene is
        // used.
        LocalSceneHolder.create(new ArrayList<>(), new ArrayList<>());
        LocalSceneHolder.getLocalScene().executeLocalScene(list, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee", "exe local net zigbee error" + code + ":" + error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee", "exe local net zigbee suc");
            }
        });
    }

    /**
     * Same as runLocalZigbeeScene but executes by scene code and id; the callback's code parameter
     * shadows the method's code.
     */
    public void runNewLocalScene(String code, String id) {
        LocalSceneHolder.create(new ArrayList<>(), new ArrayList<>());
        LocalSceneHolder.getLocalScene().executeNewLocalScene(code, id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee error:" + code + ":" + error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee suc");
            }
        });
    }


    /**
     * Executes by code and id through executeSceneOnline, logging the same tag and messages as
     * runNewLocalScene.
     */
    public void runOnlineScene(String code, String id) {
        LocalSceneHolder.create(new ArrayList<>(), new ArrayList<>());
        LocalSceneHolder.getLocalScene().executeSceneOnline(code, id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee error:" + code + ":" + error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee suc");
            }
        });
    }


    /**
     * Requests more recommendations for the current home; success reports code 7 with an empty
     * string, and errors are dropped.
     */
    @Override
    public void loadBanners() {
        TuyaHomeSdk.getSceneManagerInstance().requestRecomMore(SceneHelper.getCurrentHomeId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
                resultSuccess(7, "");
            }
        });
    }

    @Override
    public void loadMenus() {
        // Fetches recommended scenes, marks each one as collected and hands the whole list to the
        // facade as its sorted scenes before reporting 2010.
        sceneBusiness.requestRecommendedScenes(new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SceneBean> sceneBeans, String error) {
                // Failure is only logged; the presenter gets no callback.
                L.e("SceneListModel","collection:"+bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SceneBean> sceneBeans, String error) {
                List<SmartSceneBean> list = new ArrayList<>();
                // A null or empty response still replaces the facade's sorted list with an empty
                // one and still reports 2010.
                if (null != sceneBeans && !sceneBeans.isEmpty()) {
                    for (SceneBean bean: sceneBeans) {
                        SmartSceneBean sceneBean = new SmartSceneBean(bean);
                        sceneBean.setCollected(true);
                        list.add(sceneBean);
                    }
                }
                SceneManagerFacade.getInstance().setSortedScenes(list);
                resultSuccess(2010, "");
            }
        });
    }

    /**
     * 修改场景状态
     */
    public void updateSceneState(SmartSceneBean smartSceneBean){
        // Copies the needed fields into a plain SceneBean. The enabled flag on the passed bean
        // decides whether enableScene or disableScene is sent, so callers set the wanted state on
        // it first.
        SceneBean sceneBean = new SceneBean();
        sceneBean.setActions(smartSceneBean.getActions());
        sceneBean.setBackground(smartSceneBean.getBackground());
        sceneBean.setCode(smartSceneBean.getCode());
        sceneBean.setConditions(smartSceneBean.getConditions());
        sceneBean.setEnabled(smartSceneBean.isEnabled());
        sceneBean.setStickyOnTop(smartSceneBean.isTop());
        sceneBean.setId(smartSceneBean.getId());
        sceneBean.setName(smartSceneBean.getName());

        //更新场景
        if(sceneBean.isEnabled()){
            TuyaHomeSdk.newSceneInstance(sceneBean.getId()).enableScene(sceneBean.getId(), new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Errors come back through resultSuccess with code 20003 and a map whose error
                    // key holds the message, not through resultError.
                    Map<String, Object> map = new HashMap<>();
                    map.put("error", errorMessage);
                    resultSuccess(20003, map);
                }

                @Override
                public void onSuccess() {
                    // The first local scene with a matching id and the facade's scene of the same
                    // id are both marked enabled, keeping the two in step; nothing is reported to
                    // the presenter.
                    for (int i = 0; i < SceneManagerFacade.getInstance().getLocalScenes().size(); i++) {
                        SmartSceneBean data = (SmartSceneBean) SceneManagerFacade.getInstance().getLocalScenes().get(i);
                        if (TextUtils.equals(data.getId(), smartSceneBean.getId())) {
                            data.setEnabled(true);
                            break;
                        }
                    }
                    SceneManagerFacade.getInstance().getSceneById(smartSceneBean.getId()).setEnabled(true);
                    L.i("SCENELISTMODEL" ,"scene");
                }
            });
        }else {
            sceneBean.getConditions();
            TuyaHomeSdk.newSceneInstance(sceneBean.getId()).disableScene(sceneBean.getId(), new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("error", errorMessage);
                    resultSuccess(20003, map);
                }

                @Override
                public void onSuccess() {
                    // Mirror of the enable branch, clearing the flag in both places.
                    for (int i = 0; i < SceneManagerFacade.getInstance().getLocalScenes().size(); i++) {
                        SmartSceneBean data = (SmartSceneBean) SceneManagerFacade.getInstance().getLocalScenes().get(i);
                        if (TextUtils.equals(data.getId(), smartSceneBean.getId())) {
                            data.setEnabled(false);
                            break;
                        }
                    }
                    SceneManagerFacade.getInstance().getSceneById(smartSceneBean.getId()).setEnabled(false);
                    L.i("SCENELISTMODEL" ,"scene");
                }
            });
        }
    }

    /**
     * 启动停止场景
     */
    @Override
    public void setSceneEnabled(String entityId, boolean enabled) {
        // Ids missing from the shared map are ignored. The map entry's flag is set before the
        // request and stays as set if the SDK reports an error, since both error callbacks are
        // empty.
        if (null == sceneMap) {
            return;
        }
        SmartSceneBean bean = sceneMap.get(entityId);
        if (null == bean) {
            return;
        }
        bean.setEnabled(enabled);
        if (enabled) {
            TuyaHomeSdk.newSceneInstance(entityId).enableScene(entityId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                    // Only a confirmed change touches the local scene list and notifies the
                    // presenter.
                    updateCachedEnabled(entityId, true);

                }
            });
        }
        else {
            TuyaHomeSdk.newSceneInstance(entityId).disableScene(entityId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                    updateCachedEnabled(entityId, false);

                }
            });
        }
    }

    /**
     * Marks the first local scene whose id matches, then reports 1235, the code refreshSceneCache
     * uses on success, even when no scene matched.
     */
    private void updateCachedEnabled(String entityId, boolean enable) {
        for (int i = 0; i < SceneManagerFacade.getInstance().getLocalScenes().size(); i++) {
            SmartSceneBean data = (SmartSceneBean) SceneManagerFacade.getInstance().getLocalScenes().get(i);
            if (TextUtils.equals(data.getId(), entityId)) {
                data.setEnabled(enable);
                break;
            }
        }
        resultSuccess(1235, new Object());
    }

    /**
     * Returns the recommendLoaded flag, which starts false.
     */
    @Override
    public boolean hasScenes() {
        return recommendLoaded;
    }

}
