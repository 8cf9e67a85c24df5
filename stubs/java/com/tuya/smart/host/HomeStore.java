/*
 * The stand-in host's home store: the current home, loaded from a JSON file (stubs/home.json is the
 * sample), with its devices, groups and scenes. The home SDK stand-ins read it and write it; their
 * callbacks come on the main thread, as the SDK's do.
 */
package com.tuya.smart.host;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAppearance;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class HomeStore {
    private static HomeStore current = new HomeStore(new JSONObject());

    private final HomeBean home;
    private final List<DeviceBean> devices;
    private final List<GroupBean> groups;
    private final List<MemberBean> members;
    private final JSONArray faceGroups;
    private final List<SceneBean> scenes;
    private final List<SceneBean> recommendScenes;
    private final SceneAppearance appearance;
    private final List<JSONObject> logs;
    private final JSONObject limits;
    private final User user;
    private final JSONObject notification;
    private final JSONArray cities;
    private final List<JSONObject> weatherConditions;
    private final JSONObject conditionDevices;

    private HomeStore(JSONObject json) {
        HomeBean h = json.getObject("home", HomeBean.class);
        home = h != null ? h : new HomeBean();
        devices = list(json, "devices", DeviceBean.class);
        groups = list(json, "groups", GroupBean.class);
        members = list(json, "members", MemberBean.class);
        JSONArray faces = json.getJSONArray("faceGroups");
        faceGroups = faces != null ? faces : new JSONArray();
        scenes = list(json, "scenes", SceneBean.class);
        recommendScenes = list(json, "recommendScenes", SceneBean.class);
        SceneAppearance a = json.getObject("appearance", SceneAppearance.class);
        appearance = a != null ? a : new SceneAppearance();
        logs = list(json, "logs", JSONObject.class);
        JSONObject l = json.getJSONObject("limits");
        limits = l != null ? l : new JSONObject();
        User u = json.getObject("user", User.class);
        user = u != null ? u : new User();
        JSONObject n = json.getJSONObject("notification");
        notification = n != null ? n : new JSONObject();
        JSONArray c = json.getJSONArray("cities");
        cities = c != null ? c : new JSONArray();
        weatherConditions = list(json, "weatherConditions", JSONObject.class);
        JSONObject cd = json.getJSONObject("conditionDevices");
        conditionDevices = cd != null ? cd : new JSONObject();
        for (GroupBean group : groups) {
            List<DeviceBean> members = new ArrayList<>();
            if (group.getDevIds() != null) {
                for (String devId : group.getDevIds()) {
                    DeviceBean dev = getDevice(devId);
                    if (dev != null) members.add(dev);
                }
            }
            group.setDeviceBeans(members);
        }
        for (RoomBean room : list(json, "rooms", RoomBean.class)) {
            for (String devId : room.getDevIds()) {
                DeviceBean dev = getDevice(devId);
                if (dev != null) room.getDeviceList().add(dev);
            }
            for (Long groupId : room.getGroupIds()) {
                GroupBean group = getGroup(groupId);
                if (group != null) room.getGroupList().add(group);
            }
            home.getRooms().add(room);
        }
    }

    private static <T> List<T> list(JSONObject json, String key, Class<T> type) {
        JSONArray array = json.getJSONArray(key);
        return array == null ? new ArrayList<>() : new ArrayList<>(array.toJavaList(type));
    }

    public static HomeStore load(File file) throws IOException {
        return load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public static HomeStore load(String json) {
        current = new HomeStore(JSON.parseObject(json));
        return current;
    }

    public static HomeStore get() {
        return current;
    }

    public HomeBean getHome() {
        return home;
    }

    public boolean isHome(long homeId) {
        return homeId != 0 && homeId == home.getHomeId();
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public DeviceBean getDevice(String devId) {
        for (DeviceBean dev : devices) {
            if (dev.getDevId().equals(devId)) return dev;
        }
        return null;
    }

    public GroupBean getGroup(long groupId) {
        for (GroupBean group : groups) {
            if (group.getId() == groupId) return group;
        }
        return null;
    }

    /**
     * The city list of the cloud: cityId, city, province, area, pinyin, countryCode, lat, lon.
     */
    public JSONArray getCities() {
        return cities;
    }

    /**
     * The devices that offer a kind of condition, by condition entity type ("9": face
     * recognition, "11": door recognition).
     */
    public List<String> getConditionDevices(int entityType) {
        JSONArray ids = conditionDevices.getJSONArray(String.valueOf(entityType));
        return ids == null ? new ArrayList<>() : ids.toJavaList(String.class);
    }

    /**
     * The weather conditions the cloud offers: id, name, type, entityType, entityName, operators
     * and property (a value range or enums).
     */
    public List<JSONObject> getWeatherConditions() {
        return weatherConditions;
    }

    public List<GroupBean> getGroups() {
        return groups;
    }

    public List<MemberBean> getMembers() {
        return members;
    }

    /**
     * The face groups (and single persons) that the home's face recognition knows: id, name, type.
     */
    public JSONArray getFaceGroups() {
        return faceGroups;
    }

    /**
     * The group of the mesh with this local id.
     */
    public GroupBean getMeshGroup(String meshId, String localId) {
        for (GroupBean group : groups) {
            if (meshId != null && meshId.equals(group.getMeshId()) && localId != null && localId.equals(group.getLocalId())) {
                return group;
            }
        }
        return null;
    }

    public List<SceneBean> getScenes() {
        return scenes;
    }

    /**
     * An id no scene of the home has.
     */
    public String newSceneId() {
        int n = scenes.size() + 1;
        while (getScene("s" + n) != null) n++;
        return "s" + n;
    }

    public SceneBean getScene(String sceneId) {
        for (SceneBean scene : scenes) {
            if (scene.getId().equals(sceneId)) return scene;
        }
        return null;
    }

    public List<SceneBean> getRecommendScenes() {
        return recommendScenes;
    }

    public SceneAppearance getAppearance() {
        return appearance;
    }

    /**
     * The home's scene and automation limits ("sceneLimit", "automationLimit").
     */
    public JSONObject getLimits() {
        return limits;
    }

    public List<JSONObject> getLogs() {
        return logs;
    }

    /**
     * Records a run of a scene: when, which devices failed, and each action's result with the
     * devices it failed on and why (removed or offline).
     */
    public void recordLog(SceneBean scene, List<String> failedDevices) {
        JSONObject log = new JSONObject();
        String eventId = String.valueOf(logs.size() + 1);
        long now = System.currentTimeMillis();
        log.put("eventId", eventId);
        log.put("ruleId", scene.getId());
        log.put("ruleName", scene.getName());
        log.put("execTime", now);
        log.put("execResult", failedDevices.isEmpty() ? 1 : 0);
        log.put("failedDevices", failedDevices);
        JSONArray actions = new JSONArray();
        for (SceneTask task : scene.getActions() == null ? new ArrayList<SceneTask>() : scene.getActions()) {
            if ("delay".equals(task.getActionExecutor())) continue;
            List<String> devIds = new ArrayList<>();
            devIds.add(task.getEntityId());
            if ("deviceGroupDpIssue".equals(task.getActionExecutor()) && getGroup(Long.parseLong(task.getEntityId())) != null) {
                devIds = getGroup(Long.parseLong(task.getEntityId())).getDevIds();
            }
            JSONArray details = new JSONArray();
            for (String devId : devIds) {
                if (!failedDevices.contains(devId)) continue;
                DeviceBean dev = getDevice(devId);
                JSONObject detail = new JSONObject();
                detail.put("detailId", devId);
                detail.put("detailName", dev != null ? dev.getName() : task.getEntityName());
                detail.put("msg", dev == null ? "The device has been removed" : "The device is offline");
                detail.put("status", 0);
                details.add(detail);
            }
            JSONObject action = new JSONObject();
            action.put("actionId", eventId + "-" + task.getId());
            action.put("actionEntityId", task.getEntityId());
            action.put("actionEntityName", task.getEntityName());
            action.put("actionExecutor", task.getActionExecutor());
            action.put("executeTime", now);
            action.put("execStatus", details.isEmpty() ? 1 : 0);
            action.put("errorMsg", details.isEmpty() ? "Succeeded" : "Failed on " + details.size() + " device(s)");
            action.put("detail", details);
            actions.add(action);
        }
        log.put("actions", actions);
        logs.add(log);
    }

    /**
     * The signed-in user.
     */
    public User getUser() {
        return user;
    }

    /**
     * The notification services of the account: "services" (third-party services with nameKey and
     * url), the remaining counts "voiceTimes" and "smsTimes", and who gets calls and texts,
     * "voiceUsers" and "smsUsers".
     */
    public JSONObject getNotification() {
        return notification;
    }

    /**
     * A deep copy, so that what a caller changes stays out of the store until it is saved.
     */
    public static <T> T copy(T bean, Class<T> type) {
        return JSON.parseObject(JSON.toJSONString(bean), type);
    }

    public static <T> List<T> copyList(List<T> beans, Class<T> type) {
        return JSON.parseArray(JSON.toJSONString(beans), type);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static <T> void succeed(final ITuyaResultCallback<T> callback, final T result) {
        post(() -> callback.onSuccess(result));
    }

    public static void fail(final ITuyaResultCallback<?> callback, final String code, final String message) {
        post(() -> callback.onError(code, message));
    }
}
