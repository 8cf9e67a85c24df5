/*
 * Turns the scenes the user picked into scene actions that run, enable or disable those scenes.
 * getSmartScenes supplies the candidate list. submitSmartScenes either warns with a custom toast
 * when nothing was picked, or builds one SceneTask per scene, stores them all in the scene given
 * to setSceneId, posts refresh events and finishes the view. setSceneId must be called before
 * submitting, since sceneId is only set there.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSmartPresenter extends BasePresenter {
    private IChooseSmartView view;

    private String sceneId;

    private Context context;

    public ChooseSmartPresenter(Context context, IChooseSmartView view) {
        this.view = view;
        this.context = context;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public List<SmartSceneBean> getSmartScenes(int type) {
        // Type 0 reads the facade's scene beans; every other value, including 1 and 2, reads its
        // local scenes.
        if (0 == type) {
            return SceneManagerFacade.getInstance().getSceneBeans();
        } else {
            return SceneManagerFacade.getInstance().getLocalScenes();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    public void submitSmartScenes(List<SmartSceneBean> list, boolean isEdit, int type) {
        List<SceneTask> tasks = new ArrayList<>();
        if (list.size() == 0) {
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.scene_view_toast, null);
            TextView tv_suc = toastRoot.findViewById(R.id.tv_suc);
            // Only types 1 and 2 replace the toast text; any other type shows the layout's own
            // text.
            if (type == 2) {
                tv_suc.setText(context.getString(R.string.ty_scene_please_select_touch_smart));
            } else if (type == 1) {
                tv_suc.setText(context.getString(R.string.ty_scene_please_select_scene_smart));
            }

            Toast familyToast = new Toast(context);
            ToastNougat.hook(familyToast);
            WindowManager wm = (WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {

                int height = wm.getDefaultDisplay().getHeight();
                // Same placement as the function-selection toast: half the display height minus
                // DensityUtil.dip2px(context, 120), measured from the top.
                familyToast.setGravity(Gravity.TOP, 0, (height / 2) - DensityUtil.dip2px(context, 120));
                familyToast.setDuration(Toast.LENGTH_SHORT);
                familyToast.setView(toastRoot);
                familyToast.show();
            }
            // An empty selection leaves the activity open so the user can pick again.
            return;
        } else {
            for (SmartSceneBean smartSceneBean : list) {
                HashMap<String, Object> task = new HashMap<>();
                // placeholder dp, the executor property is cleared right after
                task.put("-1", "-1");
                // createDpTask gives a SceneTask shell, and the fields set after it make it a
                // scene action keyed, named and iconed by the chosen scene.
                SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(smartSceneBean.getId(), task);
                sceneTask.setExecutorProperty(null);
                sceneTask.setDevIcon(smartSceneBean.getBackground());
                sceneTask.setEntityId(smartSceneBean.getId());
                sceneTask.setEntityName(smartSceneBean.getName());

                // scenes without conditions, or with a single condition of entity type 99, are triggered
                if (null != smartSceneBean.getConditions() && smartSceneBean.getConditions().size() > 0) {
                    if (smartSceneBean.getConditions().size() == 1 && (((SceneCondition) smartSceneBean.getConditions().get(0)).getEntityType() == 99)) {
                        sceneTask.setActionExecutor("ruleTrigger");
                    } else {
                        // Any other scene that has conditions is toggled instead: ruleEnable when
                        // it is currently enabled, ruleDisable when it is not.
                        sceneTask.setActionExecutor(smartSceneBean.isEnabled() ? "ruleEnable" : "ruleDisable");
                    }
                } else {
                    sceneTask.setActionExecutor("ruleTrigger");
                }

                tasks.add(sceneTask);

            }
            // The task group code is 2 for type 1 and 3 for every other type, so type 2 sends 3;
            // the whole list is stored in one call.
            SceneManagerFacade.getInstance().updateTasks(sceneId, tasks, type == 1 ? 2 : 3);
            SceneEventPoster.postTabSelected(-1);
            SceneEventPoster.postRefreshEvent();
            view.finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
