/* Stand-in for the home SDK's scene manager: the scenes of the home store. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAppearance;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.GeoType;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.alibaba.fastjson.parser.Feature;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.sdk.api.IDevSceneListUpdateListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneManager {
    static final String NO_HOME = "HOME_NOT_FOUND";

    public void getSimpleSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        answerScenes(homeId, HomeStore.get().getScenes(), callback);
    }

    public void getMemberSceneListCache(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        answerScenes(homeId, HomeStore.get().getScenes(), callback);
    }

    public void getRecommendSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        answerScenes(homeId, HomeStore.get().getRecommendScenes(), callback);
    }

    private void answerScenes(long homeId, List<SceneBean> scenes, ITuyaResultCallback<List<SceneBean>> callback) {
        if (!HomeStore.get().isHome(homeId)) {
            HomeStore.fail(callback, NO_HOME, "no such home: " + homeId);
            return;
        }
        HomeStore.succeed(callback, HomeStore.copyList(scenes, SceneBean.class));
    }

    public void getSceneDetail(long homeId, String sceneId, ITuyaResultCallback<SceneBean> callback) {
        SceneBean scene = HomeStore.get().getScene(sceneId);
        if (!HomeStore.get().isHome(homeId) || scene == null) {
            HomeStore.fail(callback, "SCENE_NOT_FOUND", "no such scene: " + sceneId);
            return;
        }
        HomeStore.succeed(callback, HomeStore.copy(scene, SceneBean.class));
    }

    public void getSceneAppearances(ITuyaResultCallback<SceneAppearance> callback) {
        HomeStore.succeed(callback, HomeStore.copy(HomeStore.get().getAppearance(), SceneAppearance.class));
    }

    private static final List<ISmartUpdateListener> smartListeners = new ArrayList<>();
    private static final List<IDevSceneListUpdateListener> devSceneListeners = new ArrayList<>();

    public void registerSmartUpdateListener(ISmartUpdateListener listener) {
        smartListeners.add(listener);
    }

    public void unRegisterSmartUpdateListener(ISmartUpdateListener listener) {
        smartListeners.remove(listener);
    }

    public void registerDevSceneListUpdateListener(IDevSceneListUpdateListener listener) {
        devSceneListeners.add(listener);
    }

    public void unRegisterDevSceneListUpdateListener(IDevSceneListUpdateListener listener) {
        devSceneListeners.remove(listener);
    }

    /**
     * Tells the listeners, on the main thread, that the home's scenes have changed.
     */
    static void notifyUpdate() {
        HomeStore.post(() -> {
            for (ISmartUpdateListener listener : new ArrayList<>(smartListeners)) {
                listener.onSmartUpdateListener();
            }
            for (IDevSceneListUpdateListener listener : new ArrayList<>(devSceneListeners)) {
                listener.onDevSceneListUpdate();
            }
        });
    }

    /**
     * Puts the home's scenes in the order of the ids given; scenes not named keep their place
     * after them.
     */
    public void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback) {
        if (!HomeStore.get().isHome(homeId)) {
            HomeStore.post(() -> callback.onError(NO_HOME, "no such home: " + homeId));
            return;
        }
        List<SceneBean> scenes = HomeStore.get().getScenes();
        List<SceneBean> sorted = new ArrayList<>();
        for (String id : sceneIds) {
            SceneBean scene = HomeStore.get().getScene(id);
            if (scene != null) sorted.add(scene);
        }
        scenes.removeAll(sorted);
        sorted.addAll(scenes);
        scenes.clear();
        scenes.addAll(sorted);
        HomeStore.post(callback::onSuccess);
        notifyUpdate();
    }

    /**
     * Runs a recommended scene of the home.
     */
    public void recommendSceneTrigger(long homeId, long sceneId, Map<String, Object> extra, IResultCallback callback) {
        // Only checks that the recommendation exists and reports success; none of its actions run,
        // unlike the SDK, which has the cloud run the recommended scene.
        for (SceneBean scene : HomeStore.get().getRecommendScenes()) {
            if (scene.getId().equals(String.valueOf(sceneId))) {
                HomeStore.post(callback::onSuccess);
                return;
            }
        }
        HomeStore.post(() -> callback.onError("SCENE_NOT_FOUND", "no such scene: " + sceneId));
    }

    /**
     * Asks the cloud for more recommended scenes; the home file's recommendations are all there are.
     */
    public void requestRecomMore(long homeId, IResultCallback callback) {
        HomeStore.post(callback::onSuccess);
    }

    public ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(List<SceneTask> addTasks, List<SceneTask> deleteTasks) {
        return new ITuyaZigBeeLocalScene() {
            @Override
            public void executeLocalScene(List<SceneTask> tasks, IResultCallback callback) {
                HomeStore.post(callback::onSuccess);
            }

            @Override
            public void executeNewLocalScene(String code, String sceneId, IResultCallback callback) {
                new SceneInstance(sceneId).executeScene(callback);
            }

            @Override
            public void executeSceneOnline(String code, String sceneId, IResultCallback callback) {
                new SceneInstance(sceneId).executeScene(callback);
            }

            @Override
            public void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback) {
                configure(tasks, new ArrayList<>(), callback);
            }

            @Override
            public void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback) {
                configure(addTasks, deleteTasks, callback);
            }

            /**
             * The gateway takes the tasks whose devices are online; the others fail with code 2
             * (the device did not respond), by device id.
             */
            private void configure(List<SceneTask> tasks, List<SceneTask> deletes, ITuyaZigBeeConfigLocalSceneCallback callback) {
                List<SceneTask> taken = new ArrayList<>();
                Map<String, Integer> failed = new HashMap<>();
                for (SceneTask task : tasks) {
                    DeviceBean device = HomeStore.get().getDevice(task.getEntityId());
                    if (device != null && device.getIsOnline()) {
                        taken.add(task);
                    } else {
                        failed.put(task.getEntityId(), 2);
                    }
                }
                taken.addAll(deletes);
                HomeStore.post(() -> callback.onLocalSceneConfigSuccess(taken, failed));
            }
        };
    }

    /**
     * A geofence condition (entity type 10): fires on arriving at or leaving the circle of the
     * given radius (metres) around the point.
     */
    public SceneCondition createGeoFenceCondition(double lat, double lng, int radius, String title, GeoType type) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(10);
        condition.setEntityId("geofence");
        condition.setEntitySubIds("geofence");
        condition.setEntityName(title);
        List<Object> expr = new ArrayList<>();
        expr.add(new ArrayList<Object>(Arrays.asList("$action", "==", type.getType())));
        condition.setExpr(expr);
        ConditionExtraInfoBean extraInfo = new ConditionExtraInfoBean();
        Map<String, Double> center = new HashMap<>();
        center.put("latitude", lat);
        center.put("longitude", lng);
        extraInfo.setCenter(center);
        extraInfo.setRadius(radius);
        extraInfo.setGeotitle(title);
        condition.setExtraInfo(extraInfo);
        return condition;
    }

    /**
     * The home's scene runs recorded in the store between the two times, newest first, a page of at
     * most size entries: the first page when lastId is empty, else the entries after the one with
     * that id (or, if it is gone, those run before lastRecordTime).
     */
    public void getSceneLogs(long homeId, long startTime, long endTime, int size, String lastId, long lastRecordTime,
                             ITuyaResultCallback<SceneLogResBean> callback) {
        if (!HomeStore.get().isHome(homeId)) {
            HomeStore.fail(callback, NO_HOME, "no such home: " + homeId);
            return;
        }
        List<SceneLogResBean.SceneLog> logs = new ArrayList<>();
        List<JSONObject> stored = HomeStore.get().getLogs();
        for (int i = stored.size() - 1; i >= 0; i--) {
            long time = stored.get(i).getLongValue("execTime");
            if (time >= startTime && time <= endTime) {
                logs.add(stored.get(i).toJavaObject(SceneLogResBean.SceneLog.class));
            }
        }
        logs.sort((a, b) -> Long.compare(b.getExecTime(), a.getExecTime()));
        int from = 0;
        if (lastId != null && !lastId.isEmpty()) {
            from = logs.size();
            for (int i = 0; i < logs.size(); i++) {
                if (lastId.equals(logs.get(i).getEventId()) || logs.get(i).getExecTime() < lastRecordTime) {
                    from = lastId.equals(logs.get(i).getEventId()) ? i + 1 : i;
                    break;
                }
            }
        }
        SceneLogResBean page = new SceneLogResBean();
        page.setDatas(new ArrayList<>(logs.subList(from, Math.min(logs.size(), from + size))));
        HomeStore.succeed(callback, page);
    }

    /**
     * The actions of one recorded run with their results and the details of what failed.
     */
    public void getSceneLogDetail(long homeId, String eventId, long startTime, long endTime, int type,
                                  ITuyaResultCallback<ArrayList<SceneLogDetailBean>> callback) {
        for (JSONObject log : HomeStore.get().getLogs()) {
            if (HomeStore.get().isHome(homeId) && log.getString("eventId").equals(eventId)) {
                JSONArray actions = log.getJSONArray("actions");
                HomeStore.succeed(callback, new ArrayList<>(actions == null ? new ArrayList<>()
                        : actions.toJavaList(SceneLogDetailBean.class)));
                return;
            }
        }
        HomeStore.fail(callback, "LOG_NOT_FOUND", "no such log: " + eventId);
    }

    public void onDestroy() {
    }

    /**
     * A device action on devId setting the given data points.
     */
    public SceneTask createDpTask(String devId, Map<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.setEntityId(devId);
        DeviceBean dev = HomeStore.get().getDevice(devId);
        if (dev != null) task.setEntityName(dev.getName());
        task.setActionExecutor("dpIssue");
        task.setExecutorProperty(new HashMap<>(dps));
        return task;
    }

    /**
     * The writable data points of the device's schema, one function each.
     */
    public void getDeviceTaskFunctionList(String devId, ITuyaResultCallback<List<FunctionListBean>> callback) {
        DeviceBean dev = HomeStore.get().getDevice(devId);
        if (dev == null) {
            HomeStore.fail(callback, "DEVICE_NOT_FOUND", "no such device: " + devId);
            return;
        }
        HomeStore.succeed(callback, functions(dev));
    }

    /**
     * The functions of the group's first device.
     */
    public void getDeviceTaskFunctionListByGoup(String groupId, ITuyaResultCallback<List<FunctionListBean>> callback) {
        GroupBean group = HomeStore.get().getGroup(Long.parseLong(groupId));
        if (group == null || group.getDeviceBeans() == null || group.getDeviceBeans().isEmpty()) {
            HomeStore.fail(callback, "GROUP_NOT_FOUND", "no such group: " + groupId);
            return;
        }
        HomeStore.succeed(callback, functions(group.getDeviceBeans().get(0)));
    }

    private static List<FunctionListBean> functions(DeviceBean dev) {
        List<FunctionListBean> list = new ArrayList<>();
        JSONArray schema = schema(dev);
        for (int i = 0; i < schema.size(); i++) {
            JSONObject dp = schema.getJSONObject(i);
            if (!String.valueOf(dp.getString("mode")).contains("w")) continue;
            JSONObject property = dp.getJSONObject("property");
            FunctionDataPoint point = new FunctionDataPoint();
            point.setDpId(dp.getLongValue("id"));
            point.setDpCode(dp.getString("code"));
            point.setType(property.getString("type"));
            point.setValueType(property.getString("type"));
            if ("bool".equals(point.getType())) {
                point.getTasks().put(true, "On");
                point.getTasks().put(false, "Off");
            } else if ("enum".equals(point.getType())) {
                for (Object value : property.getJSONArray("range")) point.getTasks().put(value, String.valueOf(value));
            } else if ("value".equals(point.getType())) {
                point.setValueSchemaBean(property.toJavaObject(ValueSchemaBean.class));
            }
            List<FunctionDataPoint> points = new ArrayList<>();
            points.add(point);
            FunctionListBean function = new FunctionListBean();
            function.setFunctionName(dp.getString("name"));
            function.setDataPoints(points);
            list.add(function);
        }
        return list;
    }

    /**
     * The home's devices that report data points a condition can test.
     */
    public void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        if (!HomeStore.get().isHome(homeId)) {
            HomeStore.fail(callback, NO_HOME, "no such home: " + homeId);
            return;
        }
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean dev : HomeStore.get().getDevices()) {
            if (!schema(dev).isEmpty()) list.add(dev);
        }
        HomeStore.succeed(callback, list);
    }

    /**
     * The home's devices that offer a condition of the given entity type (e.g. 11, door
     * recognition).
     */
    public void getSceneConditionDevList(long homeId, int entityType, ITuyaResultCallback<List<DeviceBean>> callback) {
        if (!HomeStore.get().isHome(homeId)) {
            HomeStore.fail(callback, NO_HOME, "no such home: " + homeId);
            return;
        }
        List<DeviceBean> list = new ArrayList<>();
        for (String devId : HomeStore.get().getConditionDevices(entityType)) {
            DeviceBean dev = HomeStore.get().getDevice(devId);
            if (dev != null) list.add(dev);
        }
        HomeStore.succeed(callback, list);
    }

    /**
     * The home's devices that take actions (a writable data point), and its groups.
     */
    public void getTaskDevAndGoupList(long homeId, ITuyaResultCallback<SceneTaskGroupDevice> callback) {
        if (!HomeStore.get().isHome(homeId)) {
            HomeStore.fail(callback, NO_HOME, "no such home: " + homeId);
            return;
        }
        HomeStore.succeed(callback, new SceneTaskGroupDevice(taskDevices(), new ArrayList<>(HomeStore.get().getGroups()), new HashMap<>()));
    }

    public void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        if (!HomeStore.get().isHome(homeId)) {
            HomeStore.fail(callback, NO_HOME, "no such home: " + homeId);
            return;
        }
        HomeStore.succeed(callback, taskDevices());
    }

    private static List<DeviceBean> taskDevices() {
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean dev : HomeStore.get().getDevices()) {
            if (!functions(dev).isEmpty()) list.add(dev);
        }
        return list;
    }

    private static JSONArray schema(DeviceBean dev) {
        return dev.getSchema() == null ? new JSONArray() : JSON.parseArray(dev.getSchema());
    }

    /**
     * Every data point of the device's schema as a condition: a switch or an enum offers its
     * choices with "==", a number its range with "<", "==" and ">"; a data point's
     * "condCalExtraInfo" (e.g. a duration: calType, maxSeconds) comes with it.
     */
    public void getDeviceConditionOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback) {
        DeviceBean dev = HomeStore.get().getDevice(devId);
        if (dev == null) {
            HomeStore.fail(callback, "DEVICE_NOT_FOUND", "no such device: " + devId);
            return;
        }
        List<TaskListBean> list = new ArrayList<>();
        JSONArray schema = schema(dev);
        for (int i = 0; i < schema.size(); i++) {
            JSONObject dp = schema.getJSONObject(i);
            JSONObject property = dp.getJSONObject("property");
            TaskListBean bean = new TaskListBean();
            bean.setId(dp.getLongValue("id"));
            bean.setDpId(dp.getLongValue("id"));
            bean.setName(dp.getString("name"));
            bean.setType(property.getString("type"));
            bean.setCondCalExtraInfo(dp.getObject("condCalExtraInfo", ConditionExtraInfoBean.class));
            if ("value".equals(bean.getType())) {
                bean.setOperators(new ArrayList<>(Arrays.asList("<", "==", ">")));
                bean.setValueSchemaBean(property.toJavaObject(ValueSchemaBean.class));
            } else {
                bean.setOperators(new ArrayList<>(Arrays.asList("==")));
                if ("bool".equals(bean.getType())) {
                    bean.getTasks().put(true, "On");
                    bean.getTasks().put(false, "Off");
                } else if ("enum".equals(bean.getType())) {
                    for (Object value : property.getJSONArray("range")) bean.getTasks().put(value, String.valueOf(value));
                }
            }
            list.add(bean);
        }
        HomeStore.succeed(callback, list);
    }

    /**
     * The weather conditions of the home file's "weatherConditions" (id, name, type, entityType,
     * entityName, operators, property); temperatures in Fahrenheit when asked.
     */
    public void getConditionListAll(long homeId, boolean fahrenheit, String windSpeedUnit, ITuyaResultCallback<List<ConditionListBean>> callback) {
        if (!HomeStore.get().isHome(homeId)) {
            HomeStore.fail(callback, NO_HOME, "no such home: " + homeId);
            return;
        }
        List<ConditionListBean> list = new ArrayList<>();
        for (JSONObject json : HomeStore.get().getWeatherConditions()) {
            JSONObject property = json.getJSONObject("property");
            ConditionListBean bean = JSON.parseObject(json.toJSONString(), ConditionListBean.class, Feature.SupportNonPublicField);
            if (property != null && "enum".equals(property.getString("type"))) {
                EnumProperty enums = new EnumProperty();
                JSONObject values = property.getJSONObject("enums");
                for (String key : values.keySet()) enums.getEnums().put(key, values.getString(key));
                bean.setProperty(enums);
            } else if (property != null) {
                ValueProperty value = property.toJavaObject(ValueProperty.class);
                if (fahrenheit && "temp".equals(bean.getType())) {
                    value.setMin(value.getMin() * 9 / 5 + 32);
                    value.setMax(value.getMax() * 9 / 5 + 32);
                    value.setUnit("\u2109");
                }
                bean.setProperty(value);
            }
            list.add(bean);
        }
        HomeStore.succeed(callback, list);
    }

    /**
     * The city of the city list with this id.
     */
    public void getCityByCityIndex(long cityId, ITuyaResultCallback<PlaceFacadeBean> callback) {
        for (int i = 0; i < HomeStore.get().getCities().size(); i++) {
            JSONObject city = HomeStore.get().getCities().getJSONObject(i);
            if (city.getLongValue("cityId") == cityId) {
                HomeStore.succeed(callback, city.toJavaObject(PlaceFacadeBean.class));
                return;
            }
        }
        HomeStore.fail(callback, "CITY_NOT_FOUND", "no such city: " + cityId);
    }

    /**
     * The city of the city list nearest to the point.
     */
    public void getCityByLatLng(String lon, String lat, ITuyaResultCallback<PlaceFacadeBean> callback) {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < HomeStore.get().getCities().size(); i++) {
            JSONObject city = HomeStore.get().getCities().getJSONObject(i);
            double dLat = city.getDoubleValue("lat") - Double.parseDouble(lat);
            double dLon = city.getDoubleValue("lon") - Double.parseDouble(lon);
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = city;
            }
        }
        if (nearest == null) {
            HomeStore.fail(callback, "CITY_NOT_FOUND", "no city near " + lat + "," + lon);
            return;
        }
        HomeStore.succeed(callback, nearest.toJavaObject(PlaceFacadeBean.class));
    }

    /**
     * The cities of the city list in the country (by its two-letter code, any case).
     */
    public void getCityListByCountryCode(String countryCode, ITuyaResultCallback<List<PlaceFacadeBean>> callback) {
        List<PlaceFacadeBean> list = new ArrayList<>();
        for (int i = 0; i < HomeStore.get().getCities().size(); i++) {
            JSONObject city = HomeStore.get().getCities().getJSONObject(i);
            if (city.getString("countryCode").equalsIgnoreCase(countryCode)) list.add(city.toJavaObject(PlaceFacadeBean.class));
        }
        HomeStore.succeed(callback, list);
    }

    /**
     * A new scene of the home with the given settings; it starts enabled.
     */
    public void createScene(long homeId, String name, boolean stickyOnTop, String background, String coverColor,
                            String coverIcon, List<SceneCondition> conditions, List<SceneTask> actions,
                            List<PreCondition> preConditions, int matchType, ITuyaResultCallback<SceneBean> callback) {
        if (!HomeStore.get().isHome(homeId)) {
            HomeStore.fail(callback, NO_HOME, "no such home: " + homeId);
            return;
        }
        SceneBean scene = new SceneBean();
        scene.setId(HomeStore.get().newSceneId());
        scene.setName(name);
        scene.setStickyOnTop(stickyOnTop);
        scene.setBackground(background);
        scene.setDisplayColor(coverColor);
        scene.setCoverIcon(coverIcon);
        scene.setConditions(conditions);
        scene.setActions(actions);
        scene.setPreConditions(preConditions);
        scene.setMatchType(matchType);
        scene.setEnabled(true);
        HomeStore.get().getScenes().add(HomeStore.copy(scene, SceneBean.class));
        HomeStore.succeed(callback, scene);
        notifyUpdate();
    }

    /**
     * Drops a recommended scene from the home's recommendations.
     */
    public void recommendSceneRemove(long homeId, long sceneId, Map<String, Object> extra, IResultCallback callback) {
        SceneBean recommended = recommendation(sceneId);
        if (!HomeStore.get().isHome(homeId) || recommended == null) {
            HomeStore.post(() -> callback.onError("SCENE_NOT_FOUND", "no such recommended scene: " + sceneId));
            return;
        }
        HomeStore.get().getRecommendScenes().remove(recommended);
        HomeStore.post(callback::onSuccess);
    }

    /**
     * Makes a recommended scene, as the user set it up, one of the home's scenes.
     */
    public void recommendSceneSave(long homeId, long sceneId, SceneBean scene, IResultCallback callback) {
        SceneBean recommended = recommendation(sceneId);
        if (!HomeStore.get().isHome(homeId) || recommended == null) {
            HomeStore.post(() -> callback.onError("SCENE_NOT_FOUND", "no such recommended scene: " + sceneId));
            return;
        }
        HomeStore.get().getRecommendScenes().remove(recommended);
        HomeStore.get().getScenes().add(HomeStore.copy(scene, SceneBean.class));
        HomeStore.post(callback::onSuccess);
        notifyUpdate();
    }

    private static SceneBean recommendation(long sceneId) {
        for (SceneBean scene : HomeStore.get().getRecommendScenes()) {
            if (scene.getId().equals(String.valueOf(sceneId))) return scene;
        }
        return null;
    }
}
