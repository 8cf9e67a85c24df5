/*
 * Holds the outcome of a zigbee scene operation: parseResult reads the "sucTasks", "failTasks" and
 * "errorCode" entries of a result map into fields for the getters and returns successes followed
 * by failures in one list.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.edit.model.ISceneZigbeeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZigbeeSceneModel extends BaseModel implements ISceneZigbeeModel{


    private List<SceneTask> successTasks = new ArrayList<>();
    private List<SceneTask> failTasks = new ArrayList<>();
    private Map<String, Integer> errorCodes = new HashMap<>();
    public ZigbeeSceneModel(Context ctx){
        super(ctx);
    }

    /**
     * Each call replaces all three fields; if either task key is missing, the field becomes null
     * and addAll throws a NullPointerException.
     */
    public List<SceneTask> parseResult(Map<String, Object> map) {
        List<SceneTask> tasks = new ArrayList<>();
        successTasks = (List<SceneTask>) map.get("sucTasks");
        failTasks = (List<SceneTask>) map.get("failTasks");
        errorCodes = (Map<String, Integer>) map.get("errorCode");
        tasks.addAll(successTasks);
        tasks.addAll(failTasks);
        return tasks;
    }

    /**
     * Before any parseResult call this and the task getters return the empty collections set at
     * construction.
     */
    public Map<String, Integer> getErrorCodes() {
        return errorCodes;
    }

    public List<SceneTask> getSuccessTasks() {
        return successTasks;
    }

    public List<SceneTask> getFailTasks(){
        return failTasks;
    }

    @Override
    public void onDestroy() {

    }
}
