/* Stand-in for the home SDK's scene manager: the scenes of the home store. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.scene.SceneAppearance;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.GeoType;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.host.HomeStore;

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
        Map<String, Object> center = new HashMap<>();
        center.put("latitude", lat);
        center.put("longitude", lng);
        extraInfo.setCenter(center);
        extraInfo.setRadius(radius);
        extraInfo.setGeotitle(title);
        condition.setExtraInfo(extraInfo);
        return condition;
    }

    public void onDestroy() {
    }
}
