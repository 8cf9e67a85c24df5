/*
 * Scene model for an existing scene. It takes the current edit scene from SceneManagerFacade,
 * copies its actions into actionTasks, and reads the scene map from the launching Activity's
 * intent. Saving is enabled when any action uses an executor absent from
 * SceneTaskManager.allActionExecutors, and template origin follows the bean's recommended flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;

import java.util.List;
import java.util.Map;

public class SceneEditModel extends AbstractSceneModel implements IBaseSceneModel {

    public SceneEditModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * Runs inside the superclass constructor after actionTasks is created. A null edit scene
     * throws here.
     */
    @Override
    protected SmartSceneBean initSceneBean() {
        SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != actionTasks && null != curEditSmartSceneBean.getActions()) {
            actionTasks.addAll(curEditSmartSceneBean.getActions());
        }
        return curEditSmartSceneBean;
    }

    @Override
    protected Map<String, SmartSceneBean> initSceneMap() {
        // mContext must be an Activity or the cast fails. The result is null when the intent has
        // no "scene_map_data" extra.
        Map<String, SmartSceneBean> stringExtra = (Map<String, SmartSceneBean>) ((Activity) mContext).getIntent().getSerializableExtra("scene_map_data");
        return stringExtra;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True as soon as one action's executor is not in the known list. For example, actions [A, B]
     * where only B is unlisted give true, while an empty or null action list gives false.
     */
    @Override
    public boolean isSaveEnabled() {
        List<SceneTask> actions = sceneBean.getActions();
        if (null != actions && !actions.isEmpty()) {
            for (SceneTask actionTask : actions) {
                boolean containAction = containsString(SceneTaskManager.allActionExecutors, actionTask.getActionExecutor());
                if (!containAction) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isFromTemplate() {
        return sceneBean.isRecommended();
    }

    /**
     * Compares with TextUtils.equals, so a null entry matches a null target; a null array throws.
     */
    public static boolean containsString(String[] stringArray, String targetValue) {
        for (String element : stringArray) {
            if (TextUtils.equals(element, targetValue)) {
                return true;
            }
        }
        return false;
    }
}
