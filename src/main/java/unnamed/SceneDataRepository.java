/*
 * Supplies the scene counts and plan limits that SceneLimitChecker compares. Counts come from the
 * lists held by SceneManagerFacade. Limits come from the SceneNumLimitBean kept by a
 * SceneListModel, and a missing bean yields -1.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;

import java.util.List;

public class SceneDataRepository implements SmartRespority {

    private final SceneListModel sceneLimitSource;

    public SceneDataRepository(Context context, SafeHandler mHandler) {
        sceneLimitSource = new SceneListModel(context, mHandler);
        // Starts a scene request as soon as the repository is built. Both callbacks are empty, so
        // this class neither waits for nor reacts to the reply.
        SceneManagerFacade.getInstance().requestScenes(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {

            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public int getAutomationCount() {
        return getAutomations().size();
    }

    @Override
    public int getAutomationLimit() {
        SceneNumLimitBean bean = sceneLimitSource.getSceneNumLimit();
        if (bean != null) {
            return bean.getAutomationLimit();
        }
        // -1 while no limit bean is available; the checker reads -1 as no limit.
        return -1;
    }

    @Override
    public int getManualCount() {
        return getScenes().size();
    }

    @Override
    public int getManualLimit() {
        SceneNumLimitBean bean = sceneLimitSource.getSceneNumLimit();
        if (bean != null) {
            return bean.getSceneLimit();
        }
        return -1;
    }

    /**
     * 获取自动化列表
     *
     * @return list列表
     */
    private List<SmartSceneBean> getAutomations() {
        // Automations come from getLocalScenes while manual scenes come from getSceneBeans, so the
        // two counts read different lists.
        return SceneManagerFacade.getInstance().getLocalScenes();
    }

    private List<SmartSceneBean> getScenes() {
        return SceneManagerFacade.getInstance().getSceneBeans();
    }
}
