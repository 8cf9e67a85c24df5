/*
 * Loads every scene condition for the current home from the Tuya home SDK, with the temperature
 * unit taken from TempUnitUtil. It drops entries with entity type 9 or 11, wraps the rest with
 * SceneWrapperUtils and appends them to the inherited conditionBeans list before reporting
 * success. A failure is passed to resultError with the SDK's code and message.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.model.IConditionListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件列表的 model
 */
public class ConditionListModel extends ConditionListModel2 implements IConditionListModel {

    public ConditionListModel(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
    }

    public void loadConditions() {
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneHelper.getCurrentHomeId(), TempUnitUtil.isFahrenheit(), "", new ITuyaResultCallback<List<ConditionListBean>>() {
            public void handleConditionList(List<ConditionListBean> conditionListBeans) {
                List<ConditionListBean> notWeather = new ArrayList<>();


                // Matching beans are gathered first and removed after the loop, since removing
                // from the list while iterating over it would throw
                // ConcurrentModificationException.
                for (ConditionListBean bean : conditionListBeans) {
                    if (bean.getEntityType() != 9 && bean.getEntityType() != 11) {
                        continue;
                    }
                    notWeather.add(bean);
                }
                conditionListBeans.removeAll(notWeather);
                List<ConditionBeanWrapper> actionWrappList = SceneWrapperUtils.buildConditionWrappers((ArrayList<ConditionListBean>) conditionListBeans);
                // Appends to whatever the list already holds rather than replacing it.
                conditionBeans.addAll(actionWrappList);
                resultSuccess(2, null);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(List<ConditionListBean> result) {
                handleConditionList(result);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
