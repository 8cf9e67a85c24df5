/*
 * Scene-edit presenter variant that separates actions on zigbee sub-devices before a scene is
 * created. setupView checks the input, reports missing conditions, missing actions or a delay hint
 * through handler message 1107, and builds a SmartSceneBean from the model's snapshots and the
 * view's values. When the zigbee flag is set and some actions target zigbee sub-devices, the bean
 * is parked in pendingBean and only those tasks are merged; a later SceneTaskGroup event of type
 * 20 creates the parked scene. Otherwise the scene is created at once.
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
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeScenePresenter extends SceneEditPresenter implements ZigbeeValidateEvent {


    /**
     * Scene built by setupView while zigbee tasks are merged; created when the type-20 event
     * arrives.
     */
    private SmartSceneBean pendingBean;
    public ZigbeeScenePresenter(Activity activity, ISceneEditView sceneView) {
        super(activity, sceneView);
    }

    @Override
    protected IBaseSceneModel createSceneModel() {
        // The model gets mHandler so its replies are handled by this presenter's handler.
        return new SceneCreateModel(activity,mHandler);
    }



    @Override
    public boolean isValidScene() {
        // True when any of the three inherited flags is set.
        return manualCondition || zigbeeSubDev || allDevices ;
    }

    @Override
    public void initFromIntent() {
        super.initFromIntent();
        // Starts with an empty action list in the view after the base setup has run.
        sceneView.showTasks(new ArrayList<SceneTask>());
    }

    @Override
    public void setupView() {
        if(checkSceneInput()){
            SmartSceneBean sceneDetailBean = new SmartSceneBean();
            List<SceneCondition> allSceneConditionList = sceneModel.getConditionSnapshot();
            List<SceneTask> allSceneTaskList= sceneModel.getTaskSnapshot();
            // An empty condition list is rejected only when the host is SmartAddActivity; the
            // action check below applies to every host.
            if(activity instanceof SmartAddActivity && (null == allSceneConditionList || allSceneConditionList.size() == 0)){
                Message message = mHandler.obtainMessage(1107);
                message.obj= new Result("100001",activity.getString(R.string.conditions_not_empty));
                mHandler.sendMessage(message);
                return;
            }
            if(null == allSceneTaskList || allSceneTaskList.size() == 0 ){
                Message message = mHandler.obtainMessage(1107);
                message.obj= new Result("100002",activity.getString(R.string.actions_not_empty));
                mHandler.sendMessage(message);
                return;
            }
            // A non-empty hint from the action list stops creation and is sent as the error text.
            String  delayLogic = SceneHelper.getDelayHint(allSceneTaskList);
            if(!TextUtils.isEmpty(delayLogic)) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100003",delayLogic);
                mHandler.sendMessage(message);
                return;
            }

            sceneDetailBean.setPreConditions(sceneModel.getSceneBean().getPreConditions());
            sceneDetailBean.setName(sceneView.getCityName());
            sceneDetailBean.setConditions(allSceneConditionList);
            sceneDetailBean.setActions(allSceneTaskList);
            sceneDetailBean.setBackground(sceneView.getSceneDescription());
            sceneDetailBean.setCoverIcon(sceneView.getAreaName());
            sceneDetailBean.setCoverColor(sceneView.getTimezoneId());
            sceneDetailBean.setTop(sceneView.isLoading());
            // A scene type of 0 is sent as match type 1; any other type is kept, so 2 stays 2.
            sceneDetailBean.setMatchType(sceneModel.getSceneType() == 0 ? 1 : sceneModel.getSceneType());
            //这里多了处理， 将子设备和非子设备分离出来
            List<SceneTask> zigbees = new ArrayList<>();
            // Actions whose entity id has no known device are treated as non-zigbee.
            for (SceneTask task : sceneDetailBean.getActions()) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if(null != deviceBean && deviceBean.isZigBeeSubDev()){
                    zigbees.add(task);
                }
            }

            List<SceneCondition> conditions = sceneDetailBean.getConditions();
            // No conditions, or a first condition with entity type 99, checks type 0; any other
            // first condition checks type 1. If the check returns true, only the menu visibility
            // changes and no scene is created.
            if( null == conditions || conditions.isEmpty() || conditions.get(0).getEntityType() == 99 ) {
                if (checkTypeAvailable(0)) {
                    sceneView.setMenuVisible(true);
                    return;
                }
            }else{
                if(checkTypeAvailable(1)){
                    sceneView.setMenuVisible(false);
                    return;
                }
            }
            // With the flag off, or no zigbee actions, the scene is created directly.
            if (zigbeeSubDev && !zigbees.isEmpty()) {
                pendingBean = sceneDetailBean;
                sceneView.showEmptyView();
                sceneModel.mergeTasks(zigbees, new ArrayList<>());
            } else {
                sceneModel.createScene(sceneDetailBean);
            }
        }
    }

    @Override
    public void onEvent(SceneTaskGroup model) {
        // Type 20 creates the parked scene if setupView stored one; type 40 shows the empty view
        // and passes 40 to the model as the selected index.
        if(model.getType() == 20){
            if(null != pendingBean){
                sceneModel.createScene(pendingBean);
            }
        }else if(model.getType() == 40){
            sceneView.showEmptyView();
            sceneModel.setSelectedIndex(model.getType());
        }
    }
}
