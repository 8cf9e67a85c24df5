/*
 * Presenter for a screen that lists Zigbee scene tasks split into successful and failed ones.
 * showZigbeeTasks reads the zigbeeTask map from the launching intent, sizes the view from the
 * parsed task count and shows both lists with the model's error codes. handleMessage shows the
 * lists again when message 2001 carries a Result whose object is such a map. The constructor casts
 * the given context to Activity, so it must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;
import java.util.Map;

public class SceneZigbeePresenter extends BasePresenter {
    private Activity activity;
    private ZigbeeSceneModel zigbeeModel;
    private ISceneZigbeeView view;

    public SceneZigbeePresenter(Context context, ISceneZigbeeView view) {
        this.activity = (Activity) context;
        this.zigbeeModel = new ZigbeeSceneModel(context);
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                Result result = (Result) msg.obj;
                Map<String,List<SceneTask>> obj = (Map<String, List<SceneTask>>) result.getObj();
                List<SceneTask> suc = obj.get("sucTasks");
                List<SceneTask> fail = obj.get("failTasks");
                view.showZigbeeTasks(suc,fail,zigbeeModel.getErrorCodes());
                break;


        }
        // The superclass handler still runs for every message, including 2001.
        return super.handleMessage(msg);
    }

    public void showZigbeeTasks() {
        Intent intent = activity.getIntent();
        Map<String,Object> map = (Map<String, Object>) intent.getSerializableExtra("zigbeeTask");
        List<SceneTask> wrapperList = zigbeeModel.parseResult(map);
        int taskShowCount = wrapperList.size();
        // Heights are in dp: a fixed 119 plus 40 per task, capped at 550. For example, 3 tasks
        // give 239, so the parent is 239 and the list 120; 12 tasks give 599, so the parent is 550
        // and the list 480 minus 49, which is 431. Totals of 215 or less skip showProgress.
        int listHeight = 40 * taskShowCount;
        int parentHeight = 0;
        if (119 + listHeight > 215) {
            if (119 + listHeight > 550) {
                int dHeight = (119 + listHeight) - 550;
                parentHeight = 550;
                listHeight = listHeight - dHeight;
            } else {
                parentHeight = 119 + listHeight;
            }
            view.showProgress(DensityUtil.dip2px(activity, parentHeight), DensityUtil.dip2px(activity, listHeight));
        }

        // The shown lists come from the intent map itself, not from the parsed list used only for
        // sizing.
        List<SceneTask> sucTasks = (List<SceneTask>) map.get("sucTasks");
        List<SceneTask> failTasks = (List<SceneTask>) map.get("failTasks");
        view.showZigbeeTasks(sucTasks,failTasks,zigbeeModel.getErrorCodes());
        // refreshView is called only when there are no failed tasks.
        if(failTasks.isEmpty()){
            view.refreshView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public List<SceneTask> getSucTasks(){
        return zigbeeModel.getSuccessTasks();
    }

    public List<SceneTask> getFailTasks(){
        return zigbeeModel.getFailTasks();
    }
}
