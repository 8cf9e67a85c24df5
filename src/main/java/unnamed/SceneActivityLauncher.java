/*
 * Opens the screen for adding a scene condition or action by filling an Intent with the chosen
 * type and an optional scene id, then picking the target Activity from that type. Condition
 * screens are chosen by an int entity type and action screens by an executor string. A StatService
 * looked up once in the private constructor logs an event for two condition types. The push-action
 * branch reads the scene under edit to mark the notification kinds it already has.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.statapi.StatService;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.List;

public class SceneActivityLauncher {
    /**
     * Null when the service lookup failed; every use checks for null first.
     */
    private StatService statService;

    static class LauncherHolder{
        private static final SceneActivityLauncher instance = new SceneActivityLauncher();
    }

    public static SceneActivityLauncher getInstance() {
        return LauncherHolder.instance;
    }

    /**
     * Runs once, from the holder's static initializer. An Error thrown by the lookup is swallowed,
     * so the launcher still works, only without event logging.
     */
    private SceneActivityLauncher(){
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {
        }
    }

    /**
     * Passes no wrapper, so case 11 keeps entityType as its type extra.
     */
    public void startConditionActivity(Activity context, int entityType, String sceneId){
        startConditionActivityWithWrapper(context, entityType, sceneId, null);
    }

    /**
     * The "type" extra is always set first, and case 11 may overwrite it with the wrapper's entity
     * type and add entitySubId. The scene id extra is added only when non-empty, so receiving
     * screens must handle its absence.
     */
    public void startConditionActivityWithWrapper(Activity context, int entityType, String sceneId, ConditionBeanWrapper wrapper) {
        Intent intent = new Intent();
        intent.putExtra("type", entityType);
        if (!TextUtils.isEmpty(sceneId)) {
            intent.putExtra("extra_scene_id", sceneId);
        }
        // Types 1, 9 and 11 all open DeviceChooseActivity and differ only in extras and event
        // logging.
        switch (entityType) {
            case 1:// device
                if (null != statService) {
                    statService.event("4yEto3s8j3KNE65tp1nJF");
                }
                intent.setClass(context, DeviceChooseActivity.class);
                break;

            case 9:
                intent.setClass(context, DeviceChooseActivity.class);
                break;


            case 6:// timer
                if (null != statService) {
                    statService.event("45JQaYU93B1DdciCMDbMg");
                }
                intent.setClass(context, ConditionTimerActivity.class);
                break;

            case 10:// geofence
                intent.setClass(context, GeofenceSelectActivity.class);
                break;
            case 3:
                intent.setClass(context,ConditionCreateListActivity.class);
                break;
            case 11:
                if (null != wrapper){
                    intent.putExtra("type", wrapper.getEntityType());
                    intent.putExtra("entitySubId", wrapper.getEntitySubId());
                }
                intent.setClass(context,DeviceChooseActivity.class);
                break;
            // Any other type leaves the intent without a target class.
            default:
                break;
        }
        ActivityUtils.startActivity(context, intent, 0, false);
    }

    /**
     * entityType must be non-null, because a switch on a null String throws NullPointerException.
     * The executor string travels as extra_actionExecutor, so the two rule cases below reach the
     * same activity but remain distinguishable there.
     */
    public void startActionActivity(Activity context, String entityType, String sceneId, boolean isCreate) {
        Intent intent = new Intent();
        intent.putExtra("extra_actionExecutor", entityType);
        if (!TextUtils.isEmpty(sceneId)) {
            intent.putExtra("extra_scene_id", sceneId);
        }
        switch (entityType) {
            case "ruleTrigger":
                intent.setClass(context, ActionChooseActivity.class);
                break;
            case "ruleEnable":
                intent.setClass(context, ActionChooseActivity.class);
                break;
            case "dpIssue":
                // This "type" extra is a String, unlike the int "type" used by the condition
                // launcher.
                intent.putExtra("type", "onlyWeather");
                intent.setClass(context, DeviceChooseActivity.class);
                break;

            case "appPushTrigger":
                // Needs a current edit scene, because the result of getCurEditScene() is
                // dereferenced below without a null check.
                intent.setClass(context, PushOperatorActivity.class);

                // mark the notification kinds already chosen in the scene being edited
                List<SceneTask> sceneBeanActions = SceneManagerFacade.getInstance().getCurEditScene().getActions();
                // A null or empty action list leaves all three flags unset; repeated executors
                // just set the same flag again.
                if (null != sceneBeanActions && !sceneBeanActions.isEmpty()){
                    for (SceneTask action : sceneBeanActions) {
                        if (TextUtils.equals(action.getActionExecutor(), "smsSend")) {
                            intent.putExtra("isChooseSms", true);
                        } else if (TextUtils.equals(action.getActionExecutor(), "appPushTrigger")) {
                            intent.putExtra("isChoosePush", true);

                        } else if (TextUtils.equals(action.getActionExecutor(), "mobileVoiceSend")) {
                            intent.putExtra("isChoosePhone", true);
                        }
                    }
                }

                // isCreate is sent only to the push screen; the other action screens never receive
                // it.
                intent.putExtra("isCreate", isCreate);
                break;


            case "delay":
                intent.setClass(context, DelayActivity.class);
                break;

            default:
                break;
        }
        ActivityUtils.startActivity(context, intent, 0, false);
    }
}
