/*
 * Scene model for a new scene: the bean under edit is SceneManagerFacade's current edit scene,
 * sceneMap stays null, and isFromTemplate returns false.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.Map;

public class SceneCreateModel extends AbstractSceneModel {

    public SceneCreateModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    protected SmartSceneBean initSceneBean() {
        return SceneManagerFacade.getInstance().getCurEditScene();
    }

    @Override
    protected Map<String, SmartSceneBean> initSceneMap() {
        return null;
    }

    @Override
    public boolean isFromTemplate() {
        return false;
    }
}
