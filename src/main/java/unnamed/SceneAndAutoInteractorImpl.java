/*
 * Resolves a scene id into its SmartSceneBean and reports failures to the callback as integer
 * codes. A missing home bean or a user who is not admin of the current home gives 1002. An empty
 * id, or a scene that still cannot be found, gives 1003. The lookup reads SceneManagerFacade's
 * cache first; only on a miss does it request the scene lists and look the id up again. When the
 * callback is null nothing runs at all.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.logs.interactor.SceneAndAutoInteractor;
import com.tuya.smart.scene.logs.interactor.repository.SceneAndAutoRepository;

import java.util.List;

public class SceneAndAutoInteractorImpl implements SceneAndAutoInteractor {

    private final SceneAndAutoRepository repository;

    public SceneAndAutoInteractorImpl(SceneAndAutoRepository sceneAndAutoRepository) {
        this.repository = sceneAndAutoRepository;
    }

    @Override
    public void getSceneAndAutoDetail(final String sceneId, final GetSceneAndAutoDetailCallback getSceneAndAutoDetailCallback) {
        if (getSceneAndAutoDetailCallback != null) {
            // 是否有家庭管理权限
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
            // A missing home bean is handled the same way as a non-admin user, and
            // SceneLogsFragment.showError answers 1002 with its member-not-operate dialog.
            if (null == homeBean || !homeBean.isAdmin()) {
                getSceneAndAutoDetailCallback.onError(1002);
                return;
            }

            if (TextUtils.isEmpty(sceneId)) {
                getSceneAndAutoDetailCallback.onError(1003);
                return;
            }

            final SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getSceneById(sceneId);
            if (null != smartSceneBean) {
                getSceneAndAutoDetailCallback.onSuccess(smartSceneBean);
            } else {
                // On a cache miss the scene lists are refreshed and the id is looked up once more,
                // so both a failed refresh and an id still absent after a successful refresh end
                // in 1003.
                SceneManagerFacade.getInstance().requestScenes(new SceneCacheDataManager.SceneDataRequestListener() {
                    @Override
                    public void onSuccess(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                        SmartSceneBean smartSceneBean1 = SceneManagerFacade.getInstance().getSceneById(sceneId);
                        if (smartSceneBean1 != null) {
                            getSceneAndAutoDetailCallback.onSuccess(smartSceneBean1);
                        } else {
                            getSceneAndAutoDetailCallback.onError(1003);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        getSceneAndAutoDetailCallback.onError(1003);
                    }
                });
            }
        }
    }
}
