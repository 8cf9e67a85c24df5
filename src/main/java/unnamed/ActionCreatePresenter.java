/*
 * Finishes the action-creation step for one device or group. initData registers the inherited
 * scene task with the action list model under the device or group key. saveTask turns the built
 * tasks into scene actions. When buildSceneTasks yields nothing, a custom toast asks the user to
 * pick a function and the page stays open; otherwise each task is added to the scene, or written
 * into it in edit mode, and the page exits.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

public class ActionCreatePresenter extends SceneFuncListPresenter {

    public ActionCreatePresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }

    @Override
    public void initData() {
        if (isGroup) {
            // Groups are keyed by the decimal string of groupId, so a group id of 42 becomes "42".
            actionListModel.addActionTask(String.valueOf(groupId), sceneTask);
        } else {
            actionListModel.addActionTask(devId, sceneTask);
        }
    }

    @Override
    public void saveTask() {
        List<SceneTask> sceneTaskList = buildSceneTasks();
        if (sceneTaskList.isEmpty()) {
            View toastRoot = LayoutInflater.from(activity).inflate(R.layout.scene_view_toast, null);
            TextView tv_suc = toastRoot.findViewById(R.id.tv_suc);
            tv_suc.setText(activity.getString(R.string.ty_scene_please_select_function));

            Toast familyToast = new Toast(activity);
            ToastNougat.hook(familyToast);
            WindowManager wm = (WindowManager)
                    activity.getSystemService(Context.WINDOW_SERVICE);
            // With no window manager the toast is never shown, and saveTask returns with the page
            // still open.
            if (null != wm) {

                int height = wm.getDefaultDisplay().getHeight();
                // The toast's top edge sits half the display height down, less
                // DensityUtil.dip2px(activity, 120); a 1920-pixel display with that call returning
                // 360 gives an offset of 600.
                familyToast.setGravity(Gravity.TOP, 0, (height / 2) - DensityUtil.dip2px(activity, 120));
                familyToast.setDuration(Toast.LENGTH_SHORT);
                familyToast.setView(toastRoot);
                familyToast.show();
            }
        } else {
            for (SceneTask sceneTask : buildSceneTasks()) {
                if (isEditMode()) {
                    SceneManagerFacade.getInstance().setTaskAt(sceneId, sceneTask, taskTempId);
                } else {
                    SceneManagerFacade.getInstance().addTask(sceneId, sceneTask);
                }
                SceneEventPoster.postTabSelected(-1);
            }
            exitPage();
        }
    }

}
