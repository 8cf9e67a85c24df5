/*
 * Routes named requests from other modules into the scene module's screens and actions. `route`
 * switches on the module name. Most branches first check that the current home's `HomeBean` marks
 * the user as admin, and show a no-permission dialog or toast if not. Otherwise they build an
 * Intent for an add or edit activity and add `FLAG_ACTIVITY_NEW_TASK` when the context is not an
 * Activity. Editing an existing scene goes through `SceneManagerFacade`: the scene is looked up in
 * the cache, the scene list is re-requested on a miss, and `openSceneEditor` then fetches details,
 * stores the bean as the current edit scene and picks the smart or manual editor. `saveSceneTask`
 * writes a task built from bundle JSON strings into the facade's current edit scene, so a scene
 * must already be set as current before it runs.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.action.activity.HouseSceneActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneEventPoster;
import unnamed.SceneHelper;
import unnamed.SceneManagerFacade;

/**
 *  跳到到场景模块所有入口都在此
 */
public class SceneApp extends ModuleApp {

    /**
     * Dispatches on `moduleName`; names with no case fall to the empty default and do nothing.
     * `requestCode` is read only by the `editSmartScene` and `createSmartScene` branches.
     */
    @Override
    public void route(Context context, String moduleName, Bundle bundle, int requestCode) {
        // Returns before the switch, because a switch on a null String throws
        // `NullPointerException`.
        if (TextUtils.isEmpty(moduleName)) return;
        switch (moduleName) {
            case "sceneAction":
                // Only two action values are handled; any other value leaves this branch without
                // effect.
                String action = bundle.getString("action");
                if(TextUtils.equals(action,"sceneUiUpdate")){//场景包需要立即更新
                    EventSender.sendUIUpdateRequest();
                }else if(TextUtils.equals(action,"phoneBuyResult")){
                    boolean isSuc = bundle.getBoolean("isSuc");
                    // Forwards the purchase result flag to the save-result event, always with 0 as
                    // the second argument.
                    SceneEventPoster.postSaveResult(isSuc,0);
                }
                break;
            case "createScene":
                // The caller's bundle is copied into the intent before the permission check, so
                // the intent is built even when only the dialog ends up shown.
                Intent intent = ManualAddActivity.getStartIntent(context);
                intent.putExtras(bundle);
                // Starting an activity from a non-Activity context needs a new task, otherwise
                // Android throws at `startActivity`.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Uses only the cached home bean; a null bean counts as no permission here,
                // whereas `editScene` fetches the home detail when the cache is empty.
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
                if (null == homeBean || !homeBean.isAdmin()) {
                    showNoPermissionDialog(context);
                }else if (context instanceof Activity) {
                    ActivityUtils.startActivity((Activity) context, intent, 0, false);
                }else{
                    context.startActivity(intent);
                }
                break;
            case "createScene_allDevices"://添加手动所有设备设置
                 // Same flow as `createScene`, except the all-devices flag is written into the
                 // caller's bundle itself before it is copied, so the flag also remains in that
                 // bundle.
                 intent = ManualAddActivity.getStartIntent(context);
                bundle.putBoolean("create_scene_is_all_devices",true);
                intent.putExtras(bundle);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
                if (null == homeBean || !homeBean.isAdmin()) {
                    showNoPermissionDialog(context);
                }else if (context instanceof Activity) {
                    ActivityUtils.startActivity((Activity) context, intent, 0, false);
                }else{
                    context.startActivity(intent);
                }
                break;
            case "editScene":
                String sceneId = bundle.getString("sceneId");
                // Final copy so the anonymous callbacks below can use the context.
                final Context ctx = context;
                homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
                // With no cached home bean, a full-page loader is shown and the home detail is
                // fetched. The admin check is then applied to the fetched bean inside the
                // callback.
                if (null == homeBean){
                    ProgressUtils.showLoadingViewFullPage(ctx);
                    TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            ProgressUtils.hideLoadingViewFullPage();
                            if (null == bean || !bean.isAdmin()) {
                                showNoPermissionDialog(ctx);
                                return;
                            }
                            // An empty `sceneId` ends the request silently after the loader has
                            // been hidden.
                            if (!TextUtils.isEmpty(sceneId)) {
                               // The cache is tried first. On a miss the scene list is requested
                               // and the id looked up again. If it is still missing or the request
                               // fails, the auto-removed toast is shown.
                               SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getSceneById(sceneId);
                               if (null != smartSceneBean){
                                   openSceneEditor(ctx, smartSceneBean);
                               }else{
                                   SceneManagerFacade.getInstance().requestScenes(new SceneCacheDataManager.SceneDataRequestListener(){
                                       @Override
                                       public void onSuccess(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                                           SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getSceneById(sceneId);
                                           if (null != smartSceneBean){
                                               openSceneEditor(ctx, smartSceneBean);
                                           }else{
                                               ToastUtil.shortToast(ctx, R.string.ty_messageCenter_autoRemove_tips);
                                           }
                                       }

                                       @Override
                                       public void onError(String errorCode, String error) {
                                           ToastUtil.shortToast(ctx, R.string.ty_messageCenter_autoRemove_tips);
                                       }
                                   });
                               }
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            // The loader is hidden on both outcomes, so it never stays on screen
                            // after the request ends.
                            ProgressUtils.hideLoadingViewFullPage();
                            // 请求失败提示
                            ToastUtil.shortToast(ctx, errorMsg);
                        }
                    });
                }else if (!homeBean.isAdmin()) {
                    showNoPermissionDialog(context);
                }else{
                    // Same lookup-then-refresh sequence as the callback path above, but driven by
                    // the cached home bean.
                    if (!TextUtils.isEmpty(sceneId)) {
                        SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getSceneById(sceneId);
                        if (null != smartSceneBean){
                            openSceneEditor(context, smartSceneBean);
                        }else{
                            SceneManagerFacade.getInstance().requestScenes(new SceneCacheDataManager.SceneDataRequestListener(){
                                @Override
                                public void onSuccess(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                                    SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getSceneById(sceneId);
                                    if (null != smartSceneBean){
                                        openSceneEditor(ctx, smartSceneBean);
                                    }else{
                                        ToastUtil.shortToast(ctx, R.string.ty_messageCenter_autoRemove_tips);
                                    }
                                }

                                @Override
                                public void onError(String errorCode, String error) {
                                    ToastUtil.shortToast(ctx, R.string.ty_messageCenter_autoRemove_tips);
                                }
                            });
                        }
                    }
                }
                break;
            case "editSmartScene":
                // `isHomeAdmin` treats home id 0 or a missing cached bean as no permission; the
                // return leaves `route` entirely.
                if (!isHomeAdmin()) {
                    showNoPermissionDialog(context);
                    return;
                }
                String editSceneId = bundle.getString("sceneId");
                // An optional scene list supplied by the caller is handed to the facade before
                // `getSceneById` runs.
                List<SceneBean> sceneBeanList = (List<SceneBean>) bundle.getSerializable("external_scene_list");
                if (sceneBeanList != null) {
                    SceneManagerFacade.getInstance().setSceneBeans(sceneBeanList);
                }
                if (!TextUtils.isEmpty(editSceneId)) {
                    SmartSceneBean smartSceneBean = SceneManagerFacade.getInstance().getSceneById(editSceneId);
                    if (null != smartSceneBean) {
                        // The found scene becomes the facade's current edit scene before the
                        // editor starts. The intent itself carries no extras, so the editor
                        // depends on that stored scene.
                        SceneManagerFacade.getInstance().setCurEditScene(smartSceneBean);
                        Intent smartEditIntent = SmartEditActivity.getStartIntent(context);
                        if (!(context instanceof Activity)) {
                            smartEditIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // A result is requested only for a positive `requestCode` and an Activity
                        // context. For example, `requestCode` 0 or an application context falls
                        // through to a plain start with no result.
                        if (requestCode > 0 && context instanceof Activity) {
                            ((Activity) context).startActivityForResult(smartEditIntent, requestCode);
                        } else {
                            context.startActivity(smartEditIntent);
                        }
                    } else {
                        // Shown only for a non-empty id that is not found; an empty id does
                        // nothing.
                        ToastUtil.shortToast(context, R.string.scene_not_exist);
                    }
                }
                break;
            case "createSmartScene":

                if (!isHomeAdmin()) {
                    showNoPermissionDialog(context);
                    return;
                }
                sceneBeanList = (List<SceneBean>) bundle.getSerializable("external_scene_list");
                if (sceneBeanList != null) {
                    SceneManagerFacade.getInstance().setSceneBeans(sceneBeanList);
                }
                // Unlike `createAuto`, this branch does not copy the caller's bundle into the
                // intent.
                Intent smartAddIntent = SmartAddActivity.getStartIntent(context);

                if (!(context instanceof Activity)) {
                    smartAddIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (requestCode > 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(smartAddIntent, requestCode);
                } else {
                    context.startActivity(smartAddIntent);
                }
                break;
            case "createAuto":
                if (!isHomeAdmin()) {
                    showNoPermissionDialog(context);
                    return;
                }
                Intent addSmartActivityIntent = SmartAddActivity.getStartIntent(context);
                // Writes `isAutoType` 2 into the caller's bundle and then copies the whole bundle
                // as extras; `createAutoWithCondition` does the same with 4.
                bundle.putInt("isAutoType", 2);
                addSmartActivityIntent.putExtras(bundle);

                // Non-Activity contexts get the new-task flag and a plain start; Activities go
                // through `ActivityUtils` with request code 0.
                if (!(context instanceof Activity)) {
                    addSmartActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(addSmartActivityIntent);
                } else {
                    ActivityUtils.startActivity((Activity) context, addSmartActivityIntent, 0, false);
                }
                break;
            case "createAutoWithCondition":
                if (!isHomeAdmin()) {
                    showNoPermissionDialog(context);
                    return;
                }
                addSmartActivityIntent = SmartAddActivity.getStartIntent(context);
                bundle.putInt ("isAutoType", 4);
                addSmartActivityIntent.putExtras(bundle);

                if (!(context instanceof Activity)) {
                    addSmartActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(addSmartActivityIntent);
                } else {
                    ActivityUtils.startActivity((Activity) context, addSmartActivityIntent, 0, false);
                }
                break;
            case "devManualAndSmart":
                // No permission check here. The cast below requires the caller to pass an Activity
                // context; `houseScene` has the same requirement.
                Intent manualAndSmartActivityIntent = new Intent(context, DevManualAndSmartActivity.class);
                manualAndSmartActivityIntent.putExtras(bundle);
                ActivityUtils.startActivity((Activity) context, manualAndSmartActivityIntent, 0, false);
                break;
            case "createRNSceneTask":
                // Stores the task configured by the caller into the scene currently being edited.
                saveSceneTask(context, bundle);
                break;
            case "houseScene":
                Intent houseSceneActivityIntent = new Intent(context, HouseSceneActivity.class);
                ActivityUtils.startActivity((Activity) context, houseSceneActivityIntent, 0, false);
                break;
            default:
        }
    }


    /**
     * 打开场景编辑界面
     */
    private void openSceneEditor(final Context ctx, SmartSceneBean smartSceneBean) {
        // The loader stays up until the detail request answers; on error it is only hidden and no
        // editor opens.
        ProgressUtils.showLoadingViewFullPage(ctx);
        SceneManagerFacade.getInstance().requestSceneDetail(smartSceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
            @Override
            public void onSuccess(SmartSceneBean bean) {
                ProgressUtils.hideLoadingViewFullPage();
                SceneManagerFacade.getInstance().setCurEditScene(bean);

                Intent intent;
                // A scene with conditions opens the smart editor. A scene without any gets a
                // one-element list holding a condition of entity type 99 and opens the manual
                // editor. Both paths cast `ctx` to Activity, so this needs an Activity context.
                if (null != bean.getConditions() && !bean.getConditions().isEmpty()){
                    intent = SmartEditActivity.getStartIntent(ctx);
                }else{
                    List<SceneCondition> conditions = new ArrayList<>();
                    SceneCondition condition = new SceneCondition();
                    condition.setEntityType(99);
                    conditions.add(condition);
                    bean.setConditions(conditions);
                    intent = ManualEditActivity.getStartIntent((Activity)ctx);
                    // Stores the same bean again, now carrying the replaced condition list.
                    SceneManagerFacade.getInstance().setCurEditScene(bean);
                }
                ActivityUtils.startActivity((Activity)ctx, intent, 0, false);
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtils.hideLoadingViewFullPage();
            }
        });
    }

    //保存用户配置完成之后的场景任务数据
    private void saveSceneTask(Context context, Bundle bundle){
        //编辑任务的话taskPosition为任务的position
        int taskPosition = bundle.getInt("taskPosition",-1);
        //当前编辑的场景数据
        SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        // Stays null when the edited scene has no actions or the device is missing; in both cases
        // nothing is saved and no events are posted.
        SceneTask task = null;
        // -1, also the default when `taskPosition` is absent, means add a new task. Any other
        // value edits that index; for example, 2 edits the third entry of `actions` in place.
        if(taskPosition!=-1){
             //编辑任务
            if(null != curEditSmartSceneBean.actions &&
                    !curEditSmartSceneBean.actions.isEmpty()) {
                //从当前编辑的场景数据中拿到需要编辑的那个task
                task = curEditSmartSceneBean.actions.get(taskPosition);
                //拿到task的信息更新数据
                Map<String, Object> executorProperty = task.getExecutorProperty();
                // Each non-empty JSON string replaces the matching map's contents; a missing or
                // empty string leaves that map as it was.
                String exeJson = bundle.getString("executorProperty");
                String actionDisplay = bundle.getString("actionDisplayNew");
                String extraJson = bundle.getString("extraProperty");
                try {
                    if(!TextUtils.isEmpty(exeJson)) {
                        // The executor JSON is parsed before the clear, so a failed parse leaves
                        // `executorProperty` intact. The other two maps are cleared before parsing
                        // and end up empty if their JSON fails.
                        Map exeBundle = JSONObject.parseObject(exeJson, Map.class);
                        executorProperty.clear();
                        executorProperty.putAll(exeBundle);
                    }
                    if(!TextUtils.isEmpty(actionDisplay)) {
                        task.getActionDisplayNew().clear();
                        task.getActionDisplayNew().putAll(JSONObject.parseObject(actionDisplay,Map.class));
                    }
                    if(!TextUtils.isEmpty(extraJson)) {
                            task.getExtraProperty().clear();
                            task.getExtraProperty().putAll(JSONObject.parseObject(extraJson, Map.class));
                    }
                } catch (Exception e) {
                    // Any parse failure is only logged; maps updated before the failure keep their
                    // new contents, and the task is still saved below.
                    e.printStackTrace();
                }
            }

        }else{
            //新增任务构建一个新的
            task = new SceneTask();
            String devId = bundle.getString("devId");
            // The device must still exist in the SDK's cached data; otherwise the user is told it
            // may have been removed and no task is created.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if(null != deviceBean){
                //从bundle中拿到devid和上传的executorPropertyMap,actionDisplayNewMap,执行器数据赋值
                task.setEntityId(devId);
                //固定值"irIssueVii"
                task.setActionExecutor("irIssueVii");
                task.setEntityName(deviceBean.name);
                // The task's `uiid` comes from the facade's lookup by device id.
                task.setUiid(SceneManagerFacade.getInstance().getDeviceSceneName(devId));
                String exeJson = bundle.getString("executorProperty");
                String actionDisplay = bundle.getString("actionDisplayNew");
                String extraJson = bundle.getString("extraProperty");
                // Fresh maps are always set on the task, so they are empty rather than null when a
                // string is absent or fails to parse.
                Map<String, Object> executorProperty = new HashMap<>();
                Map<String, List<String>> actionDisplayNew = new HashMap<>();
                Map<String, Object> extraProperty = new HashMap<>();
                try {
                    if(!TextUtils.isEmpty(exeJson)) {
                        Map exeBundle = JSONObject.parseObject(exeJson, Map.class);
                        executorProperty.putAll(exeBundle);
                    }
                    if(!TextUtils.isEmpty(actionDisplay)) {
                        Map displayBundle = JSONObject.parseObject(actionDisplay, Map.class);
                        actionDisplayNew.putAll(displayBundle);
                    }
                    if(!TextUtils.isEmpty(extraJson)) {
                        Map extraBundle = JSONObject.parseObject(extraJson, Map.class);
                        extraProperty.putAll(extraBundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                task.setExecutorProperty(executorProperty);
                task.setActionDisplayNew(actionDisplayNew);
                task.setExtraProperty(extraProperty);
            }else{
                ToastUtil.shortToast(context,R.string.scene_action_device_maybe_removed);
            }
        }
        // Adds to or replaces within the current edit scene by its id. It then posts a tab
        // selection of -1 and a refresh event so open pages reload.
        if(null != task){
            //更新task之后保存场景数据
            if(taskPosition == -1)
                SceneManagerFacade.getInstance().addTask(curEditSmartSceneBean.getId(),task);
            else
                SceneManagerFacade.getInstance().setTaskAt(curEditSmartSceneBean.getId(),task,taskPosition);
            SceneEventPoster.postTabSelected(-1);
            //通知页面刷新
            SceneEventPoster.postRefreshEvent();
        }
    }


    /**
     * Home id 0 answers false without asking the SDK; otherwise the cached home bean must exist
     * and report admin.
     */
    private boolean isHomeAdmin() {
        if (SceneHelper.getCurrentHomeId() == 0) {
            return false;
        } else {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
            return homeBean != null && homeBean.isAdmin();
        }
    }

    /**
     * Activities get a confirm dialog with a contact-manager message; other contexts, which cannot
     * host a dialog, get a toast.
     */
    private void showNoPermissionDialog(Context context) {
        if (context instanceof Activity) {
            FamilyDialogUtils.showConfirmDialog((Activity)context, context.getString(R.string.ty_member_not_operate), context.getString(R.string.ty_contact_manager),
                    context.getString(R.string.got_it), null);
            return;
        }

        ToastUtil.showToast(context, R.string.ty_member_not_operate);
    }
}
