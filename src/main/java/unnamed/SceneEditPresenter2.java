/*
 * Presenter for the scene edit screen that turns the edited conditions and actions into a
 * SmartSceneBean and sends it to the model as a create, an update or a recommended-scene save.
 * setupView calls handleDpIntent for a scene with no id and updateExistingScene otherwise. Both
 * post message 1107 with an error Result when conditions or actions are empty or SceneHelper
 * reports a delay hint. When Zigbee sub-device actions are involved, the built scene is parked in
 * pendingScene and the model's mergeTasks runs first; onEvent then finishes the save.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ZigbeeValidateEvent;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneEditPresenter2 extends SceneEditPresenter implements ZigbeeValidateEvent{
    /**
     * Scene built by the last save that went through mergeTasks. When an event of type 30 arrives,
     * onEvent saves it as the direct path would, or closes the screen if it has no actions.
     */
    private SmartSceneBean pendingScene;
    /**
     * These two lists hold the last diff of Zigbee actions; updateExistingScene clears and refills
     * them, so they reflect only the latest diffing save.
     */
    private List<SceneTask> addedTasks = new ArrayList<>();
    private List<SceneTask> removedTasks = new ArrayList<>();
    public SceneEditPresenter2(Activity activity, ISceneEditView sceneView) {
        super(activity, sceneView);
        // manualCondition is true when the current edit scene has null or empty conditions;
        // isValidScene accepts that or the zigbeeSubDev flag.
        manualCondition = null == SceneManagerFacade.getInstance().getCurEditScene().conditions
                ||SceneManagerFacade.getInstance().getCurEditScene().conditions.isEmpty();
    }

    @Override
    protected IBaseSceneModel createSceneModel(){
        return new SceneEditModel(activity, mHandler);
    }

    @Override
    public boolean isValidScene(){
        return manualCondition || zigbeeSubDev;
    }

    @Override
    public void initFromIntent(){
        // Title editability is set from isFromTemplate before the superclass initialization runs.
        sceneView.setTitleEditable(sceneModel.isFromTemplate());
        super.initFromIntent();
        boolean isSmartCreate = activity.getIntent().getBooleanExtra("extra_isSmartCreate", false);
        // A smart-created scene that is not from a template shows a summary built from its first
        // condition and first action, and only when both lists are non-empty; otherwise no name is
        // shown in this branch.
        if(isSmartCreate && !sceneModel.isFromTemplate()){
            SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
            if (null != curEditSmartSceneBean.getConditions() && curEditSmartSceneBean.getConditions().size() > 0 &&
                    null != curEditSmartSceneBean.getActions() && !curEditSmartSceneBean.getActions().isEmpty()) {
                sceneView.showSceneName(SceneHelper.buildTaskSummary(activity, curEditSmartSceneBean.getConditions().get(0), curEditSmartSceneBean.getActions().get(0)));
            }
        }else {
            sceneView.showSceneName(sceneModel.getSceneName());
        }
        // Saving is enabled for smart-created scenes even when the model is not editing.
        sceneView.setSaveButtonEnabled(isSmartCreate || sceneModel.isEditing());
        sceneView.showTasks(sceneModel.getTasks());
        sceneView.showConditions(sceneModel.getConditions());
        sceneView.showSceneType(sceneModel.getSceneType());
        sceneView.setAddTaskVisible(sceneModel.isSaveEnabled());
        sceneView.dismissDialog();
    }

    @Override
    public void setupView(){
        // Nothing is built unless checkSceneInput passes; an empty id on the current edit scene
        // means a new scene.
        if(checkSceneInput()){
            if (TextUtils.isEmpty(SceneManagerFacade.getInstance().getCurEditScene().getId())) {
                handleDpIntent();
            } else {
                updateExistingScene();
            }
        }
    }

    /**
     * The three checks run in order and stop at the first failure, so a scene with neither
     * conditions nor actions posts only code 100001.
     */
    private void handleDpIntent(){
        SmartSceneBean sceneDetailBean = new SmartSceneBean();
        List<SceneCondition> allSceneConditionList = sceneModel.getConditionSnapshot();
        List<SceneTask> allSceneTaskList = sceneModel.getTaskSnapshot();
        if (null == allSceneConditionList || allSceneConditionList.size() == 0) {//还没选择条件-
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100001",activity.getString(R.string.conditions_not_empty));
            mHandler.sendMessage(message);
            return;
        }
        if(null == allSceneTaskList||allSceneTaskList.size() == 0){//还没选择任务
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100002",activity.getString(R.string.actions_not_empty));
            mHandler.sendMessage(message);
            return;
        }

        // A non-empty hint from getDelayHint blocks the save and becomes the message that is
        // shown.
        String delayLogic = SceneHelper.getDelayHint(allSceneTaskList);
        if (!TextUtils.isEmpty(delayLogic)) {
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100003", delayLogic);
            mHandler.sendMessage(message);
            return;
        }
        sceneDetailBean.setPreConditions(sceneModel.getSceneBean().getPreConditions());
        // Name, background, cover icon, cover color and top flag are read from the view getters as
        // wired here; changing one of those getters changes the saved field.
        sceneDetailBean.setName(sceneView.getCityName());
        sceneDetailBean.setConditions(allSceneConditionList);
        sceneDetailBean.setActions(allSceneTaskList);
        sceneDetailBean.setBackground(sceneView.getSceneDescription());
        sceneDetailBean.setCoverIcon(sceneView.getAreaName());
        sceneDetailBean.setCoverColor(sceneView.getTimezoneId());
        sceneDetailBean.setTop(sceneView.isLoading());
        // A new scene is always created disabled.
        sceneDetailBean.setEnabled(false);
        // Scene type 0 is stored as match type 1 and any other type unchanged; for example, 2
        // stays 2.
        sceneDetailBean.setMatchType(sceneModel.getSceneType() == 0 ? 1 : sceneModel.getSceneType());

        // Collects actions whose entity resolves to a Zigbee sub-device; entities with no device
        // bean are skipped.
        List<SceneTask> zigbees = new ArrayList<>();
        for(SceneTask task: sceneDetailBean.getActions()){
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            if(null != deviceBean && deviceBean.isZigBeeSubDev()){
                zigbees.add(task);
            }
        }

        // With the zigbeeSubDev flag set and at least one such action, creation waits on the
        // merge: the scene is parked for onEvent, and only the Zigbee actions are merged, with
        // nothing removed.
        if(zigbeeSubDev && !zigbees.isEmpty()){
            pendingScene = sceneDetailBean;
            sceneView.showEmptyView();
            sceneModel.mergeTasks(zigbees, new ArrayList<SceneTask>());
        }else {
            sceneModel.createScene(sceneDetailBean);
        }

    }



    /**
     * Rebuilds an existing scene from the current snapshots. When Zigbee actions changed, it diffs
     * them against the stored delay tasks before saving.
     */
    private void updateExistingScene(){
        SmartSceneBean sceneDetailBean = new SmartSceneBean();
        sceneDetailBean.setName(sceneView.getCityName());
        List<SceneCondition> allSceneConditionList = sceneModel.getConditionSnapshot();
        if (null == allSceneConditionList || allSceneConditionList.isEmpty()) {//还没选择条件
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100001",activity.getString(R.string.conditions_not_empty));
            mHandler.sendMessage(message);
            return;
        }

        List<SceneTask> allSceneTaskList = sceneModel.getTaskSnapshot();
        // The old task list is read before validation; both the Zigbee check and the diff use it.
        List<SceneTask> oldSceneTaskList = sceneModel.getDelayTasks();
        if(null == allSceneTaskList||allSceneTaskList.isEmpty()){//还没选择任务
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100002",activity.getString(R.string.actions_not_empty));
            mHandler.sendMessage(message);
            return;
        }

        String delayLogic = SceneHelper.getDelayHint(allSceneTaskList);
        if (!TextUtils.isEmpty(delayLogic)) {
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100003", delayLogic);
            mHandler.sendMessage(message);
            return;
        }

        boolean hasZigbee = false;
        // The Zigbee check runs only when the scene is not a local linkage and its stored
        // conditions are absent, empty, or a single condition of entity type 99; otherwise
        // hasZigbee stays false and the scene is stored directly.
        if (!sceneModel.getSceneBean().isLocalLinkage() && (null == sceneModel.getSceneBean().getConditions()
                || sceneModel.getSceneBean().getConditions().isEmpty()
                || (sceneModel.getSceneBean().getConditions().size() == 1 && sceneModel.getSceneBean().getConditions().get(0).getEntityType() == 99))) { // 根据task判断
            // New actions are checked first and old ones only if none qualify, so removing the
            // last Zigbee action still leads to the diff.
            for (SceneTask task: allSceneTaskList) {
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (null != dev && dev.isZigBeeSubDev() && SceneHelper.isValidGroupTask(task)) {
                    hasZigbee = true;
                    break;
                }
            }

            if(!hasZigbee){
                for (SceneTask task: oldSceneTaskList) {
                    DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (null != dev && dev.isZigBeeSubDev() && SceneHelper.isValidGroupTask(task)) {
                        hasZigbee = true;
                        break;
                    }
                }
            }
        }

        sceneDetailBean.setPreConditions(sceneModel.getSceneBean().getPreConditions());
        sceneDetailBean.setBoundForPanel(sceneModel.getSceneBean().isBoundForPanel());
        sceneDetailBean.setConditions(allSceneConditionList);
        sceneDetailBean.setActions(allSceneTaskList);
        sceneDetailBean.setBackground(sceneView.getSceneDescription());
        // Cover color and icon fall back to the stored scene's values when the view returns null;
        // an empty string is kept as is.
        sceneDetailBean.setCoverColor(null != sceneView.getTimezoneId() ? sceneView.getTimezoneId() : sceneModel.getSceneBean().getCoverColor());
        sceneDetailBean.setCoverIcon(null != sceneView.getAreaName() ? sceneView.getAreaName() : sceneModel.getSceneBean().getCoverIcon());
        // Unlike a new scene, the top flag and the enabled state carry over from the model and the
        // stored scene.
        sceneDetailBean.setTop(sceneModel.isEditing());
        sceneDetailBean.setId(sceneModel.getSceneBean().getId());
        sceneDetailBean.setMatchType(sceneModel.getSceneType() == 0 ? 1 : sceneModel.getSceneType());
        sceneDetailBean.setNewLocalScene(sceneModel.getSceneBean().isNewLocalScene());
        sceneDetailBean.setLocalLinkage(sceneModel.getSceneBean().isLocalLinkage());
        sceneDetailBean.setEnabled(sceneModel.getSceneBean().isEnabled());

        // The diff runs only when a qualifying Zigbee task exists and the model reports a change.
        // Otherwise recommended scenes go through saveRecommendScene and all others through updateScene.
        if (hasZigbee && sceneModel.isChanged()){
            List<String> deleteDev = new ArrayList<>();
            List<String> addDev = new ArrayList<>();
            removedTasks.clear();
            addedTasks.clear();

            // An old online Zigbee action counts as removed unless some new action has the same
            // entity, the same property count and at least one key with an equal value; for
            // example, old {a:1,b:2} and new {a:1,b:3} count as kept.
            for (SceneTask oldTask: oldSceneTaskList) {
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(oldTask.getEntityId());
                if (null != dev && dev.getIsOnline() && dev.isZigBeeSubDev()) {
                    boolean isDelete = true;

                    for(SceneTask task: allSceneTaskList){
                        if(!TextUtils.equals(task.getEntityId(), oldTask.getEntityId())){
                            continue;
                        }

                        Map<String, Object> oldAction = oldTask.getExecutorProperty();
                        Map<String, Object> newAction = task.getExecutorProperty();
                        if(oldAction.size() != newAction.size()){
                            continue;
                        }

                        boolean exist = false;

                        for(Map.Entry<String, Object> entry : oldAction.entrySet()) {
                            Object oldkey = entry.getKey();
                            if(newAction.containsKey(oldkey) && entry.getValue().equals(newAction.get(oldkey))){
                                exist = true;
                            }
                        }

                        if(exist){
                            isDelete = false;
                            break;
                        }
                    }

                    if(isDelete){
                        removedTasks.add(oldTask);
                        deleteDev.add(oldTask.getEntityId());
                    }
                }
            }
            // A new online Zigbee action is added when its entity was marked removed, or when no
            // old action on that entity has every old key present with an equal value. Extra keys
            // are ignored, so old {a:1} and new {a:1,b:2} count as the same.
            for (SceneTask newTask: allSceneTaskList){
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(newTask.getEntityId());
                if (null != dev && dev.getIsOnline() && dev.isZigBeeSubDev()) {
                    boolean isNeedAdd = true;

                    if(!deleteDev.contains(newTask.getEntityId())){
                        for (SceneTask old : oldSceneTaskList){
                            if (old.getEntityId().equals(newTask.getEntityId())){
                                boolean isSame = true;

                                for(Map.Entry<String, Object> entry : old.getExecutorProperty().entrySet()){
                                    Object newExe = newTask.getExecutorProperty().get(entry.getKey());
                                    if(null == newExe || !newExe.equals(entry.getValue())){
                                        isSame = false;
                                    }
                                }

                                if(isSame){
                                    isNeedAdd = false;
                                }
                            }
                        }
                    }

                    if(isNeedAdd){
                        addedTasks.add(newTask);
                        addDev.add(newTask.getEntityId());
                    }
                }
            }

            // Every other action on an already added entity is added too, so all of that device's
            // actions are merged together; contains skips a task equal to one already listed.
            for (SceneTask newTask: allSceneTaskList){
                if(addDev.contains(newTask.getEntityId()) && !addedTasks.contains(newTask)){
                    addedTasks.add(newTask);
                }
            }
            // Set even when nothing changed; in that case the scene is saved directly below.
            pendingScene = sceneDetailBean;

            // The merge runs only when the diff found something; offline devices never appear in
            // either list.
            if(!addedTasks.isEmpty() || !removedTasks.isEmpty()) {
                sceneView.showEmptyView();
                sceneModel.mergeTasks(addedTasks, removedTasks);
            }else {
                storeScene(sceneDetailBean);
            }
        }else {
            storeScene(sceneDetailBean);
        }
    }

    /** Saves a recommended scene to the home and updates any other. */
    private void storeScene(SmartSceneBean scene) {
        // The check reads the model's stored scene bean, not the argument, so onEvent routes the
        // pending scene the same way as a direct save.
        if (sceneModel.getSceneBean().isRecommended()) {
            sceneModel.saveRecommendScene(scene);
        } else {
            sceneModel.updateScene(scene);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(SceneTaskGroup model) {
        if(model.getType() == 30){
            // With no parked scene, the screen closes after a 100 ms delay posted on mHandler.
            if(null == pendingScene){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sceneView.finishActivity();
                    }
                }, 100);
                return;
            }
            if(!pendingScene.getActions().isEmpty()) {
                // An empty id means the parked scene came from handleDpIntent and is created; any
                // other goes through storeScene.
                if (TextUtils.isEmpty(pendingScene.getId())) {
                    sceneModel.createScene(pendingScene);
                } else {
                    storeScene(pendingScene);
                }
            }else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sceneView.finishActivity();
                    }
                }, 100);
            }
        }else if(model.getType() == 40|| model.getType() == 60){
            sceneView.showEmptyView();
            sceneModel.setSelectedIndex(model.getType());
        }else if (model.getType() == 50) {
            sceneModel.clearTasks();
        }
    }
}
