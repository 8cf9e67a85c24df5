/*
 * Loads every scene condition available for the current home, wraps the results with
 * SceneWrapperUtils and passes the wrappers to the presenter.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.main.model.ISmartCreateModel;

import java.util.ArrayList;
import java.util.List;

public class SmartConditionListModel extends BaseModel implements ISmartCreateModel {

    public SmartConditionListModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {

    }

    public void loadConditionList() {
        // The unit flag comes from TempUnitUtil.isFahrenheit, and the third argument is passed as
        // an empty string.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(
                SceneHelper.getCurrentHomeId(),
                TempUnitUtil.isFahrenheit(),
                "",
                new ITuyaResultCallback<List<ConditionListBean>>() {
                    @Override
                    public void onSuccess(List<ConditionListBean> result) {
                        // The result is cast to ArrayList for buildConditionWrappers; wrappers go
                        // out with code 5001, and errors go out with 5002 plus the SDK's code and
                        // message.
                        List<ConditionBeanWrapper> actionWrappList = SceneWrapperUtils.buildConditionWrappers((ArrayList<ConditionListBean>) result);
                        resultSuccess(5001,actionWrappList);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(5002,errorCode,errorMessage);
                    }
                }
        );
    }

}
