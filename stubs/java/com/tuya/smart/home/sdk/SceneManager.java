/* Stand-in for the home SDK's scene manager: the scenes of the home store. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.scene.SceneAppearance;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.host.HomeStore;

import java.util.List;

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

    public void onDestroy() {
    }
}
