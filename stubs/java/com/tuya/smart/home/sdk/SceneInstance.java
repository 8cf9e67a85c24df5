/*
 * Stand-in for the home SDK's scene object over the home store. Running a scene applies its
 * device actions' values to the stored devices, one after another as its delays say, runs or
 * switches the scenes its actions name, and records a log entry.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneInstance {
    /**
     * How long a device takes to answer a command.
     */
    static final long DEVICE_LATENCY = 300;
    private final String sceneId;

    SceneInstance(String sceneId) {
        this.sceneId = sceneId;
    }

    private SceneBean scene(IResultCallback callback) {
        SceneBean scene = HomeStore.get().getScene(sceneId);
        if (scene == null && callback != null) {
            HomeStore.post(() -> callback.onError("SCENE_NOT_FOUND", "no such scene: " + sceneId));
        }
        return scene;
    }

    private static void succeed(IResultCallback callback) {
        if (callback != null) {
            HomeStore.post(callback::onSuccess);
        }
    }

    public void executeScene(IResultCallback callback) {
        SceneBean scene = scene(callback);
        if (scene == null) return;
        // Success is posted before any action is applied and whether or not devices are missing or
        // offline, while the real SDK reports the outcome of its cloud request.
        succeed(callback);
        List<String> failed = new ArrayList<>();
        long delay = 0;
        for (SceneTask task : scene.getActions() == null ? new ArrayList<SceneTask>() : scene.getActions()) {
            Map<String, Object> property = task.getExecutorProperty();
            switch (String.valueOf(task.getActionExecutor())) {
                case "delay":
                    delay += 1000L * (60 * Long.parseLong(String.valueOf(property.get("minutes")))
                            + Long.parseLong(String.valueOf(property.get("seconds"))));
                    break;
                case "dpIssue":
                    apply(HomeStore.get().getDevice(task.getEntityId()), property, delay, task, failed);
                    break;
                case "deviceGroupDpIssue":
                    GroupBean group = HomeStore.get().getGroup(Long.parseLong(task.getEntityId()));
                    if (group == null) {
                        failed.add(task.getEntityId());
                        break;
                    }
                    for (DeviceBean device : group.getDeviceBeans()) {
                        apply(device, property, delay, task, failed);
                    }
                    break;
                case "ruleTrigger":
                    HomeStore.postDelayed(() -> new SceneInstance(task.getEntityId()).executeScene(null), delay);
                    break;
                case "ruleEnable":
                case "ruleDisable":
                    final boolean enable = "ruleEnable".equals(task.getActionExecutor());
                    HomeStore.postDelayed(() -> new SceneInstance(task.getEntityId()).setEnabled(enable, null), delay);
                    break;
                default:
                    break;
            }
        }
        HomeStore.get().recordLog(scene, failed);
    }

    private static void apply(DeviceBean device, Map<String, Object> dps, long delay, SceneTask task, List<String> failed) {
        if (device == null || !device.getIsOnline()) {
            failed.add(device == null ? task.getEntityId() : device.getDevId());
            return;
        }
        HomeStore.postDelayed(() -> {
            device.getDps().putAll(dps);
            DeviceInstance.dispatch(device, JSON.toJSONString(dps));
        }, delay + DEVICE_LATENCY);
    }

    public void enableScene(String id, IResultCallback callback) {
        setEnabled(true, callback);
    }

    public void disableScene(String id, IResultCallback callback) {
        setEnabled(false, callback);
    }

    private void setEnabled(boolean enabled, IResultCallback callback) {
        SceneBean scene = scene(callback);
        if (scene == null) return;
        scene.setEnabled(enabled);
        succeed(callback);
        SceneManager.notifyUpdate();
    }

    /**
     * Stores the scene's new settings in place of the old ones.
     */
    public void modifyScene(SceneBean scene, ITuyaResultCallback<SceneBean> callback) {
        SceneBean stored = HomeStore.get().getScene(sceneId);
        if (stored == null) {
            HomeStore.fail(callback, "SCENE_NOT_FOUND", "no such scene: " + sceneId);
            return;
        }
        List<SceneBean> scenes = HomeStore.get().getScenes();
        scenes.set(scenes.indexOf(stored), HomeStore.copy(scene, SceneBean.class));
        HomeStore.succeed(callback, HomeStore.copy(scene, SceneBean.class));
        SceneManager.notifyUpdate();
    }

    public void deleteScene(IResultCallback callback) {
        SceneBean scene = scene(callback);
        if (scene == null) return;
        HomeStore.get().getScenes().remove(scene);
        succeed(callback);
        SceneManager.notifyUpdate();
    }
}
