/*
 * Presents the manual and automatic scenes tied to one device or group, and handles taps, toggles
 * and edit results for them. loadScenes fills manualScenes and smartScenes through
 * SceneManagerFacade and posts a message that handleMessage turns into view calls; the
 * position-based methods index into these lists, so they need a successful load first. A tap on a
 * manual scene goes to executeScene, which checks the scene's status, opens an execute screen and
 * then splits the actions among mesh, local Zigbee, direct dp publishing or the model's
 * executeScene. Editors are opened with a cached or freshly fetched scene detail, and onDestroy
 * stops the model and the shared Timer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SceneListPresenter extends BasePresenter {

    /**
     * Selects how deviceId is read: as a device id when false, or as a numeric group id passed to
     * Long.parseLong when true.
     */
    private boolean isGroup;
    private String deviceId;
    /**
     * Set only by getDeviceOrGroupName when the device or group is not found; loadScenes then
     * skips the request, so that method must run before loadScenes for the flag to matter.
     */
    private boolean isDeviceError = false;

    /**
     * Model built with this presenter's mHandler, the same handler loadScenes posts its refresh
     * message to.
     */
    private SceneListModel taskDispatcher;
    private Activity activity;
    /**
     * Both lists stay null until the first successful loadScenes callback assigns them.
     */
    private List<SmartSceneBean> smartScenes;
    private List<SmartSceneBean> manualScenes;
    private IManualAndSmartView view;
    /**
     * One Timer per presenter, used by dispatchSceneActions to stagger mesh publishes and
     * cancelled in onDestroy.
     */
    private Timer timer;

    public SceneListPresenter(Activity activity, IManualAndSmartView view, boolean isGroup, String deviceId) {
        this.activity = activity;
        this.view = view;
        this.deviceId = deviceId;
        this.taskDispatcher = new SceneListModel(activity, mHandler);
        this.isGroup = isGroup;
        timer = new Timer();
    }

    /**
     * Returns the device or group name, or "" after showing a toast and setting isDeviceError when
     * the SDK has no such entry. In group mode a deviceId that is not a valid long makes
     * Long.parseLong throw NumberFormatException.
     */
    public String getDeviceOrGroupName() {
        String titleName = "";
        if (!isGroup) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (deviceBean == null) {
                ToastUtil.shortToast(activity, R.string.scene_not_find_dev_info);
                isDeviceError = true;
                return titleName;
            }
            titleName = deviceBean.getName();
        } else {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(deviceId));
            if (null == groupBean) {
                ToastUtil.shortToast(activity, R.string.scene_not_find_dev_info);
                isDeviceError = true;
                return titleName;
            }
            titleName = groupBean.getName();
        }

        return titleName;
    }

    /**
     * A current home id of 0 is treated as no home, so the result is false without querying the
     * SDK; otherwise the home's admin flag is returned, or false when no HomeBean is found.
     */
    public boolean isHomeAdmin() {
        HomeBean homeBean = null;
        if (SceneHelper.getCurrentHomeId() != 0) {
            homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
        }
        return homeBean != null && homeBean.isAdmin();
    }

    /**
     * A typeSceneIntent of 2 opens the smart scene editor; any other value is treated as a manual
     * scene and executed. Cached manual scenes run at once, while uncached ones first fetch their
     * detail under a full-page loading view, then run the fetched bean. On error the overlay is
     * hidden and the server message toasted.
     */
    public void onSceneItemClick(int position, int typeSceneIntent) {

        if (typeSceneIntent == 2) {
            openSmartSceneEditor((SceneMenuBean) smartScenes.get(position));
        } else {
            SmartSceneBean boldMenu = manualScenes.get(position);
            if (boldMenu.isCached()) {
                executeScene(boldMenu, isHomeAdmin());
            } else {
                ProgressUtils.showLoadingViewFullPage(activity);
                SceneManagerFacade.getInstance().requestSceneDetail(boldMenu.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                    @Override
                    public void onSuccess(SmartSceneBean smartSceneBean) {
                        ProgressUtils.hideLoadingViewFullPage();
                        executeScene(smartSceneBean, isHomeAdmin());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.shortToast(activity, errorMsg);
                    }
                });
            }
        }
    }

    public void onManualSceneClick(int position) {
        openSceneForEdit(manualScenes.get(position));
    }

    /**
     * Flips the enabled flag on the list's own bean, hands it to the model to persist, then asks
     * the view to redraw that row with update code 100. A null entry at the position is ignored.
     */
    public void toggleSmartSceneEnabled(int position) {
        SmartSceneBean smartSceneBean = smartScenes.get(position);
        if (smartSceneBean == null) return;
        if (smartSceneBean.isEnabled()) {
            smartSceneBean.setEnabled(false);
        } else {
            smartSceneBean.setEnabled(true);
        }
        smartScenes.set(position, smartSceneBean);
        taskDispatcher.updateSceneState(smartSceneBean);

        view.updateScene(position, smartScenes.get(position), 100);
    }

    /**
     * Needs both lists loaded; calls view.showLoading only when their combined size is 0.
     */
    public void showEmptyViewIfNeeded() {
        if (manualScenes.size() + smartScenes.size() == 0) {
            view.showLoading();
        }
    }

    /**
     * When the device lookup failed, only view.showLoading is called and nothing is requested. On
     * success the lists are replaced and the view update is posted as message 22222, so it runs in
     * handleMessage and not inside the callback. On error only a toast appears and the old lists
     * stay.
     */
    public void loadScenes() {
        if (isDeviceError) {
            view.showLoading();
            return;
        }
        SceneManagerFacade.getInstance().requestScenesByDevice(deviceId, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> mSceneList, List<SmartSceneBean> mAutoList) {
                manualScenes = mSceneList;
                smartScenes = mAutoList;
                mHandler.sendEmptyMessage(22222);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.shortToast(activity, errorMsg);
            }
        });

    }

    /**
     * Rebuilds a SmartSceneBean from the returned serialized scene and refreshes its row in each
     * list where its id appears. Manual rows get code 101 for type 2 and 102 for type 3; automatic
     * rows get 104 for type 2 and 103 for type 3. For example, a match at manual index 3 with type
     * 3 calls updateScene(3, bean, 102). Other types or no id match change nothing.
     */
    public void handleEditResult(Intent intent) {
        if (intent != null && intent.getExtras() != null) {

            Bundle bundle = intent.getExtras();
            int type = bundle.getInt("type");
            SceneBean sceneBean = (SceneBean) bundle.getSerializable("sceneBean");
            if (sceneBean == null) return;
            SmartSceneBean boldMenu = new SmartSceneBean(sceneBean);

            int sceneNeedRefreshIndex = -1;
            for (int i = 0; i < manualScenes.size(); i++) {
                if (manualScenes.get(i).getId().equals(boldMenu.getId())) {
                    sceneNeedRefreshIndex = i;
                    break;
                }
            }
            if (sceneNeedRefreshIndex >= 0 && type == 2) {
                view.updateScene(sceneNeedRefreshIndex, boldMenu, 101);
            } else if (sceneNeedRefreshIndex >= 0 && type == 3) {
                view.updateScene(sceneNeedRefreshIndex, boldMenu, 102);
            }

            int autoNeedRefreshIndex = -1;
            for (int i = 0; i < smartScenes.size(); i++) {
                if (smartScenes.get(i).getId().equals(boldMenu.getId())) {
                    autoNeedRefreshIndex = i;
                    break;
                }
            }

            if (autoNeedRefreshIndex >= 0 && type == 2) {
                view.updateScene(autoNeedRefreshIndex, boldMenu, 104);
            } else if (autoNeedRefreshIndex >= 0 && type == 3) {
                view.updateScene(autoNeedRefreshIndex, boldMenu, 103);
            }
        }
    }

    /**
     * A scene counts as related when any condition's entity id equals deviceId, or any action
     * targets it. Actions are compared by entity id, except deviceGroupDpIssue actions while
     * deviceId resolves to a device. Those parse the entity id as a group id and check group
     * membership, so a device in group 12 matches an action on entity "12".
     */
    public boolean isSceneRelatedToDevice(SmartSceneBean sceneBean) {
        if (null != sceneBean.getConditions()) {
            for (SceneCondition sceneCondition : sceneBean.getConditions()) {
                if (sceneCondition.getEntityId().equals(deviceId)) {
                    return true;
                }
            }
        }

        if (null != sceneBean.getActions()) {
            for (SceneTask sceneTask : sceneBean.getActions()) {

                if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())
                        && null != TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)) {
                    String entityId = sceneTask.getEntityId();

                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(entityId));

                    if (null != groupBean) {
                        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                        for (DeviceBean deviceBean : deviceBeans) {
                            if (TextUtils.equals(deviceBean.getDevId(), deviceId)) {
                                return true;
                            }
                        }
                    }
                } else {
                    if (sceneTask.getEntityId().equals(deviceId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Message 22222 comes from loadScenes: it shows an empty state when both lists are empty,
     * otherwise pushes manual scenes as type 1 and automatic ones as type 2. Message 20003 toasts
     * its string obj when present. Every message is reported as handled by returning true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 22222:
                if (manualScenes.size() + smartScenes.size() == 0) {
                    view.showLoading();
                } else {
                    view.showScenes(manualScenes, 1);
                    view.showScenes(smartScenes, 2);
                }
                break;
            case 20003:
                if (msg.obj != null) {
                    String errorMsg = (String) msg.obj;
                    ToastUtil.shortToast(activity, errorMsg);
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Fetches the scene by id from SceneManagerFacade and does nothing if it is absent. A scene
     * with no conditions gets one placeholder SceneCondition of entity type 99 before it becomes
     * the current edit scene. The cached branch takes imageUri from the argument, while the
     * fetched branch takes it from the detail bean; both start ManualEditActivity with request
     * code 909.
     */
    public void openSceneForEdit(SmartSceneBean boldMenu) {
        if (boldMenu == null) return;
        final SmartSceneBean boldMenuByDetailBean = SceneManagerFacade.getInstance().getSceneById(boldMenu.getId());

        if (null == boldMenuByDetailBean) {
            return;
        }

        if (boldMenuByDetailBean.isCached()) {
            if (null == boldMenuByDetailBean.conditions || boldMenuByDetailBean.conditions.isEmpty()) {
                List<SceneCondition> conditions = new ArrayList<>();
                SceneCondition sceneCondition = new SceneCondition();
                sceneCondition.setEntityType(99);
                conditions.add(sceneCondition);
                boldMenuByDetailBean.setConditions(conditions);
            }
            SceneManagerFacade.getInstance().setCurEditScene(boldMenuByDetailBean);

            Intent intentManual = new Intent(activity, ManualEditActivity.class);
            intentManual.putExtra("imageUri", boldMenu.getBackground());
            ActivityCompat.startActivityForResult(activity, intentManual, 909, null);

        } else {
            ProgressUtils.showLoadingViewFullPage(activity);
            SceneManagerFacade.getInstance().requestSceneDetail(boldMenuByDetailBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                @Override
                public void onSuccess(SmartSceneBean smartSceneBean) {
                    ProgressUtils.hideLoadingViewFullPage();
                    if (null == smartSceneBean.conditions || smartSceneBean.conditions.isEmpty()) {
                        List<SceneCondition> conditions = new ArrayList<>();
                        SceneCondition sceneCondition = new SceneCondition();
                        sceneCondition.setEntityType(99);
                        conditions.add(sceneCondition);
                        smartSceneBean.setConditions(conditions);
                    }
                    SceneManagerFacade.getInstance().setCurEditScene(smartSceneBean);

                    Intent intentManual2 = new Intent(activity, ManualEditActivity.class);
                    intentManual2.putExtra("imageUri", smartSceneBean.getBackground());
                    ActivityCompat.startActivityForResult(activity, intentManual2, 909, null);

                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ProgressUtils.hideLoadingViewFullPage();
                    ToastUtil.shortToast(activity, errorMsg);
                }
            });
        }


    }


    /**
     * A bean with an empty id but a non-empty code returns at once without a status check.
     */
    public void executeScene(final SmartSceneBean boldMenu, final boolean isAdmin) {
        if (TextUtils.isEmpty(boldMenu.getId()) && !TextUtils.isEmpty(boldMenu.getCode())) return;

        int errorId = -1;

        // Status 0 runs the scene. Statuses 1 and 3 show a toast. For -1 and 2, admins open the
        // editor and others get the no-permission dialog. In those cases errorId stays -1, so
        // nothing runs and no toast appears.
        int sceneStatus = taskDispatcher.getSceneStatus((SceneMenuBean) boldMenu);

        switch (sceneStatus) {
            case 1:
                errorId = R.string.ty_smart_scene_all_device_offline;
                break;
            case 3:
                errorId = R.string.ty_smart_scene_all_device_abnor;
                break;

            case 0:
                errorId = 0;
                break;
            case -1:
            case 2:
                if (isAdmin) {
                    openSceneForEdit(boldMenu);
                    break;
                }
                view.hideLoading();
                showMemberNotOperateDialog();
                break;
            default:
                break;

        }
        // Recommended scenes only run the execute screen and notify the model via
        // recommendSceneTrigger2; the action splitting below applies to other scenes only.
        if (errorId == 0) {
            if (boldMenu.isRecommended()) {

                runScene(boldMenu);
                taskDispatcher.recommendSceneTrigger2(boldMenu);

            } else {

                // Snapshot of every original action, push ones included; the bean's own list is
                // altered below and is replaced by this copy at the end.
                List<SceneTask> oldAction = new ArrayList<>(boldMenu.getActions());

                List<SceneTask> pushTask = new ArrayList<>();
                // App push, voice and SMS actions are removed from the bean's list so runScene
                // serialises the scene without them.
                for (SceneTask action : oldAction) {
                    if (TextUtils.equals(action.getActionExecutor(), "appPushTrigger") ||
                            TextUtils.equals(action.getActionExecutor(), "mobileVoiceSend") ||
                            TextUtils.equals(action.getActionExecutor(), "smsSend")) {
                        pushTask.add(action);
                    }
                }

                //remove pushTask before execute scene.
                boldMenu.getActions().removeAll(pushTask);
                if (null != boldMenu.getActions()) {
                    boldMenu.getActions().removeAll(pushTask);
                }
                runScene(boldMenu);


                // The flags are computed over the full snapshot. isZigbeeTask marks any locally
                // online Zigbee sub-device action that passes isValidGroupTask. isSpecialTask
                // marks any executor that SceneTaskManager reports as non-dp. isLocalAllDpIssue
                // starts true and becomes false once any referenced device, or any member of a
                // referenced group, is not locally online.
                List<SceneTask> zigbeeSubTask = new ArrayList<>();
                boolean isZigbeeTask = false;
                boolean isSpecialTask = false;
                boolean isLocalAllDpIssue = true;

                for (SceneTask oldActionTmp : oldAction) {

                    String devId = oldActionTmp.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);


                    if (null != deviceBean && deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline() && SceneHelper.isValidGroupTask(oldActionTmp)) {
                        zigbeeSubTask.add(oldActionTmp);
                        isZigbeeTask = true;
                    }

                    if (SceneTaskManager.getInstance().isNonDpIssueExecutor(oldActionTmp.getActionExecutor())) {
                        isSpecialTask = true;
                    }

                    if (TextUtils.equals("deviceGroupDpIssue", oldActionTmp.getActionExecutor())) {
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(oldActionTmp.getEntityId()));
                        if (null != groupBean) {
                            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                            // A group that is missing or has no members leaves isLocalAllDpIssue
                            // unchanged.
                            if (null != deviceBeans && !deviceBeans.isEmpty()) {
                                for (DeviceBean sub : deviceBeans) {
                                    if (!sub.getIsLocalOnline()) {
                                        isLocalAllDpIssue = false;
                                    }
                                }
                            }
                        }
                    } else {
                        if (null != deviceBean && !deviceBean.getIsLocalOnline()) {
                            isLocalAllDpIssue = false;
                        }
                    }


                }
                // Zigbee sub-device actions are removed so the dispatch below does not send them
                // again; outside new local scenes they go through runLocalZigbeeScene instead.
                boldMenu.getActions().removeAll(zigbeeSubTask);
                // New local scenes are run through the mesh of the first dpIssue task
                if (boldMenu.isNewLocalScene()) {

                    // Only the first dpIssue action is used. If every remaining action was a
                    // Zigbee sub-task, the list is empty and the first dpIssue among the Zigbee
                    // tasks is used. A non-empty list without a dpIssue action sends nothing.
                    if (!boldMenu.getActions().isEmpty()) {
                        for (SceneTask action : boldMenu.getActions()) {
                            if (TextUtils.equals(action.getActionExecutor(), "dpIssue")) {
                                sendMeshTask(action, boldMenu.getId());
                                break;
                            }
                        }
                    } else {
                        for (SceneTask action : zigbeeSubTask) {
                            if (TextUtils.equals(action.getActionExecutor(), "dpIssue")) {
                                sendMeshTask(action, boldMenu.getId());
                                break;
                            }
                        }
                    }

                } else {
                    if (isZigbeeTask) {
                        taskDispatcher.runLocalZigbeeScene(zigbeeSubTask);

                    }

                    // Any non-dp executor sends the whole bean through executeScene. Otherwise,
                    // with some device offline locally, an empty remaining list or no usable
                    // network falls back to local dispatch, else the cloud path runs. With all
                    // devices locally online, dispatch stays local.
                    if (isSpecialTask) {

                        taskDispatcher.executeScene(boldMenu);

                    } else if (!isLocalAllDpIssue) {
                        if (boldMenu.getActions().isEmpty() || !NetworkUtil.isNetworkUsable(activity)) {
                            dispatchSceneActions(boldMenu.getActions());
                        } else {
                            taskDispatcher.executeScene(boldMenu);
                        }
                    } else {
                        dispatchSceneActions(boldMenu.getActions());
                    }
                }

                // Restores the full action list, push and Zigbee actions included, so callers see
                // the bean with all its tasks after execution.
                boldMenu.setActions(oldAction);
            }
        } else if (errorId != -1) {

            ToastUtil.showToast(activity, errorId);
        }
    }

    /**
     * Resolves a mesh id for the task's device. For sig mesh or Bluetooth devices it is the parent
     * id, used only when the parent device is known; otherwise it is the device's own mesh id. An
     * unknown device or empty mesh id sends nothing. A locally online device triggers
     * runNewLocalScene, and any other device triggers runOnlineScene.
     */
    private void sendMeshTask(SceneTask sceneTask, final String id) {
        String deviceId = sceneTask.getEntityId();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (null != deviceBean) {
            String meshId = "";
            if (deviceBean.isSigMesh() || deviceBean.isBluetooth()) {
                String parentId = deviceBean.getParentId();
                DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(parentId);
                if (null != parentDeviceBean) {
                    meshId = parentId;
                }
            } else {
                meshId = deviceBean.getMeshId();
            }

            if (!TextUtils.isEmpty(meshId)) {

                if (deviceBean.getIsLocalOnline()) {
                    taskDispatcher.runNewLocalScene(meshId, id);
                } else {
                    taskDispatcher.runOnlineScene(meshId, id);
                }
            }
        }
    }

    /**
     * Group actions without a mesh id, or with a type other than 1, publish to the group directly.
     * Other group actions are multicast over sig mesh when the SDK knows that mesh, else over
     * Bluetooth mesh. Dp actions on known devices publish their executor property as JSON. Actions
     * that are neither kind, or whose group or device is missing, are skipped.
     */
    private void dispatchSceneActions(List<SceneTask> actions) {
        for (int i = 0; i < actions.size(); i++) {
            SceneTask sceneTask = actions.get(i);
            if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTask.getEntityId()));
                if (null != groupBean) {
                    JSONObject jsonObject = new JSONObject(sceneTask.getExecutorProperty());
                    if (TextUtils.isEmpty(groupBean.getMeshId())
                            || groupBean.getType() != 1) {
                        DpPublishUtil.publishGroupDps(groupBean, jsonObject.toJSONString());

                    } else {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                            DpPublishUtil.multicastSigMeshDps(groupBean, jsonObject.toJSONString());
                        } else {
                            DpPublishUtil.multicastBlueMeshDps(groupBean, jsonObject.toJSONString());
                        }
                    }
                }
            } else if (SceneTaskManager.getInstance().isDpIssueExecutor(sceneTask.getActionExecutor())) {
                final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
                if (null != deviceBean) {
                    final JSONObject jsonObject = new JSONObject(sceneTask.getExecutorProperty());
                    // Mesh publishes go through the shared Timer, so this must run before
                    // onDestroy: a cancelled Timer rejects schedule with IllegalStateException.
                    if (deviceBean.isBleMesh()) {
                        TimerTask timerTask = null;
                        if (deviceBean.isBlueMesh()) {
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    DpPublishUtil.publishBlueMeshDps(deviceBean, jsonObject.toJSONString());
                                }
                            };
                        } else if (deviceBean.isSigMesh()) {
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    DpPublishUtil.publishSigMeshDps(deviceBean, jsonObject.toJSONString());
                                }
                            };
                        }
                        if (timerTask != null) {
                            // Mesh publishes are staggered by 350 ms per task
                            timer.schedule(timerTask, i * 350);
                        }
                    } else if (TextUtils.equals("irIssueVii", sceneTask.getActionExecutor())) {
                        // irIssueVii properties are copied into a new map, passed through
                        // encodeRawDps, and then published from that map rather than from the
                        // untouched jsonObject.
                        Map<String, Object> map = new HashMap<>();
                        map.putAll(sceneTask.getExecutorProperty());
                        DpPublishUtil.encodeRawDps(deviceBean.devId, map);
                        DpPublishUtil.publishDps(deviceBean.devId, new JSONObject(map).toJSONString());
                    } else {
                        DpPublishUtil.publishDps(deviceBean.devId, jsonObject.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * Opens the execute screen that SceneMainService names, passing the bean as JSON under
     * extra_execute_scene. When the service is missing, gives no class name, or names a class that
     * cannot be loaded, the built-in MatrixSceneExecuteActivity is started with the same extra.
     */
    public void runScene(SmartSceneBean boldMenu) {
        try {
            SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
            if (null != sceneMainService && !TextUtils.isEmpty(sceneMainService.getSceneExecuteActivity())) {
                Class cls = Class.forName(sceneMainService.getSceneExecuteActivity());
                Intent intent = new Intent(activity, cls);
                intent.putExtra("extra_execute_scene", JSONObject.toJSONString(boldMenu));
                ActivityUtils.startActivity(activity, intent, 5, false);
            } else {
                runSceneInMatrixPage(boldMenu);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            runSceneInMatrixPage(boldMenu);
        }
    }

    private void runSceneInMatrixPage(SmartSceneBean boldMenu) {

        Intent intent2 = new Intent(activity, MatrixSceneExecuteActivity.class);
        intent2.putExtra("extra_execute_scene", JSONObject.toJSONString(boldMenu));
        ActivityUtils.startActivity(activity, intent2, 5, false);

    }

    /**
     * Shows the confirm dialog for members without permission, with the contact-manager text and a
     * got-it button, and passes null as the last argument.
     */
    public void showMemberNotOperateDialog() {
        FamilyDialogUtils.showConfirmDialog(
                activity,
                activity.getResources().getString(R.string.ty_member_not_operate),
                activity.getResources().getString(R.string.ty_contact_manager),
                activity.getResources().getString(R.string.got_it),
                null
        );
    }

    /**
     * Cancelling the timer drops any mesh publishes still waiting from dispatchSceneActions.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        taskDispatcher.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Unlike openSceneForEdit, this adds no placeholder condition. A cached scene becomes the
     * current edit scene and SmartEditActivity starts at once with request code 909. Otherwise the
     * detail is fetched and a new intent is started on success, while a failure toasts the server
     * message. A scene missing from the facade opens nothing.
     */
    public void openSmartSceneEditor(SceneMenuBean boldMenu) {
        if (boldMenu == null) return;
        Intent intent = new Intent(activity, SmartEditActivity.class);

        final SmartSceneBean boldMenuByDetailBean = SceneManagerFacade.getInstance().getSceneById(boldMenu.getId());
        if (null == boldMenuByDetailBean) {
            return;
        }

        if (boldMenuByDetailBean.isCached()) {
            SceneManagerFacade.getInstance().setCurEditScene(boldMenuByDetailBean);
            ActivityUtils.startActivityForResult(activity, intent, 909, 3, false);
        } else {
            SceneManagerFacade.getInstance().requestSceneDetail(boldMenuByDetailBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                @Override
                public void onSuccess(SmartSceneBean detailBean) {
                    ProgressUtils.hideLoadingViewFullPage();
                    SceneManagerFacade.getInstance().setCurEditScene(detailBean);
                    Intent intent = new Intent(activity, SmartEditActivity.class);
                    ActivityUtils.startActivityForResult(activity, intent, 909, 3, false);

                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ProgressUtils.hideLoadingViewFullPage();
                    ToastUtil.shortToast(activity, errorMsg);
                }
            });
        }

    }
}
