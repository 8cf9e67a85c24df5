/*
 * Presents a device's function list as scene conditions: refreshView loads the conditions for
 * devId, and onConditionChanged turns the shared TaskTemp into a device SceneCondition that is
 * saved to the scene with index -1.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceFuncConditionPresenter extends SceneConditionPresenter {
    public DeviceFuncConditionPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }

    @Override
    public void refreshView() {
        this.conditionModel.loadConditions(devId);
    }

    @Override
    protected void onConditionChanged() {
        // The device must be known to the data instance, because its icon is read without a check.
        // setExpr and setEntityType run after creation, so the TaskTemp's expression and type are
        // the ones kept, and extra info and condition type are only overwritten when present.
        SceneConditionPresenter.TaskTemp conditionData = buildTaskTemp();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        SceneCondition sceneCondition = SceneCondition.createDevCondition(deviceBean, conditionData.getEntitySubIds(),
                EnumRule.newInstance(conditionData.getEntitySubIds(), ""));
        sceneCondition.setIconUrl(deviceBean.getIconUrl());
        sceneCondition.setExpr(conditionData.getExpr());

        sceneCondition.setEntityType(conditionData.getEntityType());

        if (null != conditionData.getExtraInfo()) {
            ConditionExtraInfoBean taskExtraInfoBean = conditionData.getExtraInfo();
            sceneCondition.setExtraInfo(taskExtraInfoBean);
        }
        if (null != conditionData.getCondType()) {
            sceneCondition.setCondType(conditionData.getCondType());
        }
        sceneCondition.setExprDisplay(conditionData.getSubTitle());
        SceneManagerFacade.getInstance().updateCondition(sceneId, sceneCondition, -1);
        SceneEventPoster.postIndexSelected(-1);
    }
}
