/*
 * Lets the user create or edit a delay step in the scene being edited. The constructor reads the
 * scene id and task index from the launching activity's intent and, for an existing index,
 * preloads the stored delay into the view. saveDelay then either rewrites that task in place or
 * appends a new delay task, and afterwards posts tab and refresh events.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.IActionPresenter;
import com.tuya.smart.scene.action.view.IDelayView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelayPresenter extends BasePresenter implements IActionPresenter {
    private IDelayView view;
    private Context context;
    private String sceneId;
    private SceneTask task;
    private int taskIndex;

    public DelayPresenter(Context context, IDelayView view) {
        this.context = context;
        this.view = view;
        // The context must be an Activity, since its intent is read here.
        sceneId = ((Activity) context).getIntent().getStringExtra("extra_scene_id");
        // -1, the default when the extra is absent, means a new delay is being created.
        taskIndex = ((Activity) context).getIntent().getIntExtra("extra_task_temp_id", -1);
        if (taskIndex != -1) {
            loadTask();
        }
    }

    private void loadTask() {
        List<SceneTask> actions = SceneManagerFacade.getInstance().getCurEditScene().getActions();
        // An index past the end of the action list leaves task null and the view unfilled.
        if (null != actions && actions.size() > taskIndex) {
            task = actions.get(taskIndex);
            Map<String, Object> executorProperty = task.getExecutorProperty();
            if (null != executorProperty) {
                String minutes = (String) executorProperty.get("minutes");
                String seconds = (String) executorProperty.get("seconds");
                int[] hoursMinutes = new int[2];
                TimeUtil.splitMinutes(minutes, hoursMinutes);
                // A missing or empty seconds value counts as zero.
                if (TextUtils.isEmpty(seconds)) {
                    seconds = "0";
                }
                view.setDelayTime(hoursMinutes[0],hoursMinutes[1],Integer.parseInt(seconds));
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void createDelayTask(int hour,int mins,int seconds) {

        SceneTask sceneTask = new SceneTask();
        sceneTask.setActionExecutor("delay");
        Map<String, Object> executor = new HashMap<String, Object>();
        // The hours are folded into the minutes, so 1 h 30 min 15 s is stored as minutes "90" and
        // seconds "15".
        int minute = hour * 60 + mins;
        executor.put("minutes", minute + "");
        executor.put("seconds", seconds + "");
        sceneTask.setExecutorProperty(executor);
        sceneTask.setEntityId("delay");
        sceneTask.setEntityName(context.getString(R.string.scene_delay));
        SceneManagerFacade.getInstance().addTask(sceneId,sceneTask);
    }

    private void updateDelayTask(int hour,int mins,int seconds) {

        Map<String, Object> executor = new HashMap<String, Object>();
        int minute = hour * 60 + mins;
        executor.put("minutes", minute + "");
        executor.put("seconds", seconds + "");
        // Only the executor property is replaced; the task's entity id and name stay as loaded.
        task.setExecutorProperty(executor);
        SceneManagerFacade.getInstance().setTaskAt(sceneId,task,taskIndex);
    }

    public void saveDelay(int hour,int mins,int seconds) {
        if(taskIndex==-1){
            createDelayTask(hour,mins,seconds);
        }else{
            if(null!=task&& TextUtils.equals(task.getActionExecutor(),"delay")){
                updateDelayTask(hour,mins,seconds);
            }else{
                // If no task was loaded, or the one at the index is not a delay, a new delay is
                // appended instead of that entry being overwritten.
                createDelayTask(hour,mins,seconds);
            }
        }

        SceneEventPoster.postTabSelected(-1);
        SceneEventPoster.postRefreshEvent();
    }
}
