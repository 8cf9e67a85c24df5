/*
 * Each goto method opens one action picker and hands it the scene id. The manual and smart scene
 * pickers go through TemplateActivityLauncher with a parameter map, while the push, delay and
 * device pickers get an Intent started through ActivityUtils. The presenter stays registered on
 * the SDK event bus from the constructor until onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the action pickers for the scene named by the "extra_scene_id" intent extra, and finishes
 * its activity when a page-close TypeHolder arrives on the event bus.
 */
public class ScenePresenter extends BasePresenter implements ScenePageCloseEvent {


    private Activity activity;

    private String sceneId;

    public ScenePresenter(Context context) {
        activity = (Activity) context;
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        TuyaSdk.getEventBus().register(this);
    }

    public void gotoChooseManual(List<SceneTask> mManualTask) {
        Map map = new HashMap();
        map.put("scenes", mManualTask);
        map.put("extra_scene_id", sceneId);
        TemplateActivityLauncher.startTemplateActivitySimple(ChooseManualActivity.class, activity, "scene_choose_manual.mist", map, "family");
    }

    public void gotoChooseSmart(List<SceneTask> mSmartTask) {
        // Same map shape as the manual picker, with the smart tasks and the smart-scene template.
        Map map = new HashMap();
        map.put("scenes", mSmartTask);
        map.put("extra_scene_id", sceneId);
        TemplateActivityLauncher.startTemplateActivitySimple(ChooseSmartActivity.class, activity, "scene_choose_smart.mist", map, "family");
    }

    @Override
    public void onEvent(TypeHolder pageCloseEventModel) {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // After this the goto methods cannot be used, since they all read activity.
        activity = null;
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void gotoPushOperator() {
        Intent intent = new Intent(activity, PushOperatorActivity.class);
        // Both flags are forwarded as read, defaulting to false when the launching intent lacks
        // them.
        intent.putExtra("isChoosePush", activity.getIntent().getBooleanExtra("isChoosePush", false));
        intent.putExtra("isChoosePhone", activity.getIntent().getBooleanExtra("isChoosePhone", false));
        intent.putExtra("extra_scene_id", sceneId);
        ActivityUtils.startActivity(activity, intent,
                0, false);
    }

    public void gotoDelay() {
        Intent intent = new Intent(activity, DelayActivity.class);
        // No extra_task_temp_id is added; DelayPresenter treats its -1 default as creating a new
        // delay.
        intent.putExtra("extra_scene_id", sceneId);
        ActivityUtils.startActivity(activity, intent,
                0, false);
    }

    public void gotoDeviceChoose(int type, boolean isRnZigbee, boolean isAllDevices) {
        Intent intent = new Intent(activity, DeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", sceneId);
        // The gateway id and taskDevDp are forwarded only for RN ZigBee picks;
        // DeviceChoosePresenter reads taskDevDp to pass on previously chosen dps.
        if (isRnZigbee) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", activity.getIntent().getStringExtra("gwId"));
            intent.putExtra("taskDevDp", (Serializable) activity.getIntent().getSerializableExtra("taskDevDp"));
        }
        // create_scene_is_all_devices is only ever put as true; nothing is added otherwise.
        if (isAllDevices) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        // type is always sent, whatever the flags.
        intent.putExtra("type", type);
        ActivityUtils.startActivity(activity, intent,
                0, false);
    }
}
