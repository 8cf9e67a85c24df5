/*
 * Reorders and deletes scenes for the current home and reports results through BaseModel result
 * codes. Deleting a cloud scene whose actions drive Zigbee sub-devices also passes those actions
 * to the local scene object from LocalSceneHolder, so they are removed there as well. The tasks
 * are chosen before the delete request and reclaimed only after it succeeds. onDestroy clears the
 * holder.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneSortDeleteModel extends BaseModel implements ISceneSortModel {

    public SceneSortDeleteModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * 对场景进行排序
     */
    @Override
    public void saveSceneOrder(List<SmartSceneBean> scenceList) {
        // Ids are sent in the list's iteration order; 1500 reports success, and 1501 reports
        // failure with the SDK's code and message.
        List<String> list = new ArrayList<>();
        for (SmartSceneBean sceneBean : scenceList) {
            list.add(sceneBean.getId());
        }
        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(SceneHelper.getCurrentHomeId(), list, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1501, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1500, "");
            }
        });
    }

    @Override
    public void onDestroy() {
        LocalSceneHolder.clear();
    }

    /**
     * 删除场景
     */
    @Override
    public void removeSceneFromSort(SmartSceneBean bean) {
        List<SceneTask> actions = bean.getActions();
        List<SceneCondition> conditions = bean.getConditions();
        final List<SceneTask> reclaimTasks = new ArrayList<>();

        //非本地联动场景 执行任务为zigbee子设备任务 条件为zigbee或其他占位条件 则为zigbee任务 删除场景时需要回收任务
        if (!bean.isLocalLinkage() && null != actions && !actions.isEmpty() && SceneConditionManager.getInstance().isPlaceholderConditions(conditions)) {
            boolean hasZigbeeTask = false;
            for (SceneTask task: actions) {
                String entityId = task.getEntityId();
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                if (null != dev && dev.isZigBeeSubDev()) {
                    hasZigbeeTask = true;
                    break;
                }
            }
            if (hasZigbeeTask) {
                reclaimTasks.addAll(bean.getActions());
            }
        }

        TuyaHomeSdk.newSceneInstance(bean.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1503, code, error);
            }

            @Override
            public void onSuccess() {
                // The scene leaves the facade's cache before any reclaim, and 1502 is reported
                // without waiting for the local configuration to finish.
                SceneManagerFacade.getInstance().removeScene(bean.getId());
                if (!reclaimTasks.isEmpty()) {
                    deleteLocalZigbeeTasks(reclaimTasks);
                }
                resultSuccess(1502, "");
            }
        });
    }

    public void deleteLocalZigbeeTasks(List<SceneTask> deleteTasks) {
        // Builds the holder with an empty add list and a copy of the tasks as its delete list,
        // then starts configuration; the callback only logs how many tasks succeeded and ignores
        // failTasks.
        List<SceneTask> add = new ArrayList<>();
        List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);
        LocalSceneHolder.create(add, delete);
        ITuyaZigBeeLocalScene localScene = LocalSceneHolder.getLocalScene();
        localScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> successTasks, Map<String, Integer> failTasks) {
                if (successTasks != null) {
                    L.i("HHHHH","zigbee delete size:"+successTasks.size());
                }
                else {
                    L.i("HHHHH","zigbee delete size 0");
                }

            }
        });
    }
}
