/*
 * Keeps one shared local ZigBee scene object in a static slot: create builds a new one from the
 * tasks to add and delete, replacing any earlier one, and clear empties it so getLocalScene
 * returns null.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public final class LocalSceneHolder {

    private static ITuyaZigBeeLocalScene localScene;

    public static void create(List<SceneTask> addTasks, List<SceneTask> deleteTasks) {
        localScene = TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(addTasks, deleteTasks);
    }

    public static ITuyaZigBeeLocalScene getLocalScene() {
        return localScene;
    }

    public static void clear() {
        localScene = null;
    }

}
