/*
 * Tracks the progress of a scene's actions while the scene runs, so each one can be shown as done,
 * waiting or timed out. The constructor subscribes to data-point updates from the devices the
 * actions target. getTaskList then builds the wrappers from the scene's actions. Each update that
 * names a task's device flags that wrapper as successful and posts message 909 with its index
 * through the handler. isModified and containsTask later flag online devices that never answered
 * as timed out, and onDestroy must be called to drop the listeners.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景执行modle
 */
public class SceneExecuteModel extends BaseModel implements ISceneExecuteModel {

    /**
     * Scene whose actions are tracked; fixed at construction.
     */
    private SmartSceneBean sceneBean;
    /**
     * Wrappers the listeners search. getTaskList fills them lazily, so updates that arrive before
     * its first call match nothing.
     */
    private List<SceneTaskWrapper> tasks;
    /**
     * Listener holders kept only so unregisterListeners can detach them later.
     */
    private List<ITuyaBlueMeshDevice> blueMeshDevices = new ArrayList<>();
    private List<ITuyaDevice> devices = new ArrayList<>();
    /**
     * Delay in seconds for each delayed action. It stays index-aligned with delayWrappers because
     * getTaskList appends to both together.
     */
    private List<Integer> delayTimes = new ArrayList<>();

    private List<SceneTaskWrapper> delayWrappers = new ArrayList<>();

    public SceneExecuteModel(Context ctx, SafeHandler handler, SmartSceneBean sceneBean) {
        super(ctx, handler);
        this.sceneBean = sceneBean;
        tasks = new ArrayList<>();
        // Registration runs in the constructor, so the listeners exist before any task list is
        // built.
        registerDevices();
    }

    /**
     * Registers one listener per distinct device id among the actions. Group actions (executor
     * "deviceGroupDpIssue") and ids with no known DeviceBean are skipped. The local id list
     * shadows the devices field and only removes repeats, so two actions on device A register A
     * once. Mesh devices register by mesh id, plain devices by device id.
     */
    private void registerDevices() {
        List<SceneTask> actions = sceneBean.getActions();
        List<String> devices = new ArrayList<>();
        if (null != actions) {
            for (SceneTask task : actions) {
                String devId = task.getEntityId();
                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                    continue;
                }
                // A null or empty id is looked up as "".
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(TextUtils.isEmpty(devId) ? "" : devId);
                if (deviceBean == null) {
                    continue;
                }
                if (!devices.contains(devId)) {
                    // BLE mesh devices are either Blue mesh or SIG mesh, and each kind needs its
                    // own instance type. A BLE mesh device that is neither gets no listener, but
                    // its id is still recorded.
                    if (deviceBean.isBleMesh()) {
                        if (deviceBean.isBlueMesh()) {
                            registerBlueMesh(deviceBean.getMeshId());
                        } else if (deviceBean.isSigMesh()) {
                            registerSigMesh(deviceBean.getMeshId());
                        }
                    } else {
                        registerDevice(devId);
                    }
                    devices.add(devId);
                }
            }
        }
    }

    private void registerDevice(String devId) {
        ITuyaDevice tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        // Plain devices report updates by device id, so this listener compares that id with each
        // wrapper's entity id directly.
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                L.e("DPUPDATE", "devId：" + devId + ":" + dpStr);
                for (SceneTaskWrapper executeWrapper : tasks) {
                    if (executeWrapper.getEntityId().equals(devId)) {
                        // Only a non-empty data-point string counts as confirmation. Every wrapper
                        // on that device is marked, so one report confirms two actions on the same
                        // device.
                        if (!TextUtils.isEmpty(dpStr)) {
                            executeWrapper.setExecuteSuccess(true);
                            // The message argument is the wrapper's position in tasks, so a
                            // receiver can locate the matching row.
                            mHandler.sendMessage(MessageUtil.getMessage(909, tasks.indexOf(executeWrapper)));
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
        devices.add(tuyaDevice);
    }

    private void registerBlueMesh(String devId) {
        ITuyaBlueMeshDevice iTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(devId);
        // Mesh updates identify the device by node id. Each wrapper's device is therefore looked
        // up again and its node id compared with the reported one.
        iTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr, boolean isFromLocal) {
                L.e("DPUPDATE_MESH", "devId：" + devId + ":" + dpStr + ":" + isFromLocal);
                for (SceneTaskWrapper executeWrapper : tasks) {
                    String itemDevId = executeWrapper.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(itemDevId);
                    if (null != deviceBean) {
                        if (TextUtils.equals(deviceBean.getNodeId(), devId)) {
                            if (!TextUtils.isEmpty(dpStr)) {
                                executeWrapper.setExecuteSuccess(true);
                                mHandler.sendMessage(MessageUtil.getMessage(909, tasks.indexOf(executeWrapper)));
                            }
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> onlines, List<String> offlines, String meshId) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

            @Override
            public void onRemoved(String devId) {

            }
        });
        blueMeshDevices.add(iTuyaBlueMeshDevice);
    }

    private void registerSigMesh(String devId) {
        ITuyaBlueMeshDevice iTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(devId);
        // Same node-id matching as the Blue mesh listener, for SIG mesh instances.
        iTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr, boolean isFromLocal) {
                L.e("DPUPDATE_SIGMESH", "devId：" + devId + ":" + dpStr + ":" + isFromLocal);
                for (SceneTaskWrapper executeWrapper : tasks) {
                    String itemDevId = executeWrapper.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(itemDevId);
                    if (null != deviceBean) {
                        if (TextUtils.equals(deviceBean.getNodeId(), devId)) {
                            if (!TextUtils.isEmpty(dpStr)) {
                                executeWrapper.setExecuteSuccess(true);
                                mHandler.sendMessage(MessageUtil.getMessage(909, tasks.indexOf(executeWrapper)));
                            }
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> onlines, List<String> offlines, String meshId) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

            @Override
            public void onRemoved(String devId) {

            }
        });
        blueMeshDevices.add(iTuyaBlueMeshDevice);
    }

    /**
     * Detaches every listener the register methods added; called from onDestroy.
     */
    private void unregisterListeners() {
        if (!devices.isEmpty()) {
            for (ITuyaDevice device : devices) {
                device.unRegisterDevListener();
            }
        }
        if (!blueMeshDevices.isEmpty()) {
            for (ITuyaBlueMeshDevice device : blueMeshDevices) {
                device.unRegisterMeshDevListener();
            }
        }
    }

    /**
     * Returns the live field, not a copy. Its values are seconds, one per entry of
     * getSelectedTasks.
     */
    @Override
    public List<Integer> getTaskIds() {
        return delayTimes;
    }

    @Override
    public List<SceneTaskWrapper> getSelectedTasks() {
        return delayWrappers;
    }

    /**
     * Builds the wrappers only while tasks is empty, so later calls return the same list with its
     * flags. A delay action produces no wrapper; it sets the label and seconds for the action that
     * follows it. Every other action becomes a wrapper filled from its DeviceBean. Only executors
     * accepted by SceneTaskManager.isAllActionExecutor are added to tasks.
     */
    @Override
    public List<SceneTaskWrapper> getTaskList() {
        if (tasks.isEmpty()) {
            List<SceneTask> actList = sceneBean.getActions();

            if (actList != null) {
                String delayShowTime = null;
                int delayTime = 0;
                boolean hasDelay = false;
                for (SceneTask taskBean : actList) {
                    if (TextUtils.equals(taskBean.getActionExecutor(), "delay")) {
                        hasDelay = true;
                        String minute = (String) taskBean.getExecutorProperty().get("minutes");
                        String second = (String) taskBean.getExecutorProperty().get("seconds");

                        if (!TextUtils.isEmpty(minute) && !TextUtils.equals(minute, "0")) {
                            delayShowTime = minute + mContext.getString(R.string.scene_time_unit_minute);
                        }

                        // When both parts are non-zero, the seconds text replaces the minutes
                        // text. For minutes "2" and seconds "30" the label holds only the seconds
                        // part, while delayTime is 2*60+30 = 150.
                        if (!TextUtils.isEmpty(second) && !TextUtils.equals(second, "0")) {
                            delayShowTime = second + mContext.getString(R.string.scene_time_unit_second);
                        }

                        delayTime = Integer.parseInt(minute) * 60 + Integer.parseInt(second);
                    } else {
                        SceneTaskWrapper bean = new SceneTaskWrapper(taskBean);
                        bean.setExecuteSuccess(false);
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
                        if (deviceBean != null) {
                            bean.setDevIconUrl(deviceBean.getIconUrl());
                            if (TextUtils.isEmpty(bean.getEntityName())) {
                                bean.setEntityName(deviceBean.getName());
                            }
                            // A mesh device's online state comes from DeviceOnlineUtil. An online
                            // mesh device is marked successful at once, so it never waits for an
                            // update or times out.
                            if (deviceBean.isBleMesh()) {
                                boolean isMeshWifiOnline = DeviceOnlineUtil.isDeviceOnline(deviceBean);
                                bean.setOnline(isMeshWifiOnline);
                                if (isMeshWifiOnline) {
                                    bean.setExecuteSuccess(true);
                                }
                            } else {
                                bean.setOnline(deviceBean.getIsOnline());
                            }
                        } else {
                            // Unknown devices get an empty icon url and take no name or online
                            // state from the device cache.
                            bean.setDevIconUrl("");
                        }

                        // Group actions carry a numeric group id as their entity id. The group
                        // icon replaces the device icon only when the group has one.
                        if (TextUtils.equals(bean.getActionExecutor(), "deviceGroupDpIssue")) {
                            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(taskBean.getEntityId()));
                            if (null != groupBean) {
                                if (groupBean.getIconUrl() != null) {
                                    bean.setDevIconUrl(groupBean.getIconUrl());
                                }
                            }
                        }
                        // hasDelay is not cleared inside the loop, so every action after the first
                        // delay is listed as delayed. The label and seconds are reset after each
                        // action, so only the action right after a delay gets them; later ones get
                        // null and 0.
                        if (hasDelay) {
                            bean.setDelay(true);
                            bean.setDeleyTime(delayShowTime);
                            delayTimes.add(delayTime);
                            // Delayed wrappers are collected here even when isAllActionExecutor
                            // then leaves them out of tasks.
                            delayWrappers.add(bean);
                        }
                        delayShowTime = null;
                        delayTime = 0;

                        if (SceneTaskManager.getInstance().isAllActionExecutor(bean.getActionExecutor())) {
                            tasks.add(bean);
                        }
                    }
                }
            }
        }
        return tasks;
    }

    /**
     * Flags as timed out every task whose device is online but has not confirmed. It returns true
     * if at least one such task was found. Tasks on offline or unknown devices are left unchanged.
     */
    @Override
    public boolean isModified() {
        boolean needUpdateView = false;
        if (tasks != null) {
            for (SceneTaskWrapper bean : tasks) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
                if (deviceBean != null && deviceBean.getIsOnline()) {
                    if (!bean.isExecuteSuccess()) {
                        needUpdateView = true;
                        bean.setTimeOut(true);
                    }
                }
            }
        }
        return needUpdateView;
    }

    /**
     * Same check as isModified, limited to tasks whose entity id equals taskDevId.
     */
    @Override
    public boolean containsTask(String taskDevId) {
        boolean needUpdateView = false;
        if (tasks != null) {
            for (SceneTaskWrapper bean : tasks) {
                if (TextUtils.equals(taskDevId, bean.getEntityId())) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
                    if (deviceBean != null && deviceBean.getIsOnline()) {
                        if (!bean.isExecuteSuccess()) {
                            needUpdateView = true;
                            bean.setTimeOut(true);
                        }
                    }
                }
            }
        }
        return needUpdateView;
    }

    @Override
    public String getSceneName() {
        return sceneBean.getName();
    }

    /**
     * Adds nothing to tasks. It marks the delay as finished on each task with the same entity id
     * and task id as bean.
     */
    @Override
    public void addTask(SceneTaskWrapper bean) {
        if (tasks != null) {
            for (SceneTaskWrapper task : tasks) {
                if (TextUtils.equals(bean.getEntityId(), task.getEntityId()) && TextUtils.equals(bean.getId(), task.getId())) {
                    task.setDelayFinish(true);
                }
            }
        }
    }

    /**
     * Each registered listener refers to this model's tasks and handler, so the listeners are
     * detached here.
     */
    @Override
    public void onDestroy() {
        unregisterListeners();
    }
}
