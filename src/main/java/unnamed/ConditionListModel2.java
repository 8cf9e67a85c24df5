/*
 * Loads the condition operations a device supports through the home SDK scene manager and keeps
 * them as ConditionBeanWrapper entries for lookup and selection. loadConditions converts each
 * TaskListBean with buildBeanWrappers, replaces the shared conditionBeans list and reports code 2;
 * on failure it reports code 1 with the SDK error. findBeanById and updateCondition work on that
 * same list, and after updateCondition only the updated entry keeps a chosen value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConditionListModel2 extends BaseModel implements IConditionListModel {
    /**
     * Shared, mutable list: it is replaced wholesale on each successful load and handed out by
     * reference from getConditionBeans.
     */
    protected List<ConditionBeanWrapper> conditionBeans = new ArrayList();

    public ConditionListModel2(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadConditions(final String entityId) {
        // Only devices present in the SDK's local device data are queried; for an unknown id
        // nothing is requested and no result is reported.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
        if (dev != null) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(entityId,
                    new ITuyaResultCallback<List<TaskListBean>>() {
                @Override
                public void onSuccess(List<TaskListBean> result) {
                    handleResult(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }

                public void handleResult(List<TaskListBean> result) {
                    List<ConditionBeanWrapper> actionWrappList = buildBeanWrappers(result, entityId);
                    // Clearing before adding makes the list reflect only the latest response.
                    conditionBeans.clear();
                    conditionBeans.addAll(actionWrappList);
                    resultSuccess(2, null);
                }
            });
        }

    }

    @Override
    public ConditionBeanWrapper findBeanById(long id) {
        if (conditionBeans == null) {
            return null;
        }
        // A linear scan returns the first wrapper whose id matches, or null.
        for (ConditionBeanWrapper beanWrapper : conditionBeans) {
            if (id == beanWrapper.getId()) {
                return beanWrapper;
            }
        }
        return null;
    }

    @Override
    public List<ConditionBeanWrapper> getConditionBeans() {
        return conditionBeans;
    }

    @Override
    public boolean updateCondition(ConditionBeanWrapper bean) {
        boolean isBean = false;
        // Every entry whose id matches is replaced by bean, and every other entry loses its chosen
        // key and operator. When no id matches, the method returns false and all selections are
        // cleared.
        for (int i = 0, size = conditionBeans.size(); i < size; i++) {
            ConditionBeanWrapper beanWrapper = conditionBeans.get(i);
            if (bean.getId() == beanWrapper.getId()) {
                conditionBeans.set(i, bean);
                isBean = true;
            } else {
                beanWrapper.setChooseKey(null);
                beanWrapper.setChoosedOperator(null);
            }
        }
        return isBean;
    }

    private List<ConditionBeanWrapper> buildBeanWrappers(List<TaskListBean> taskListBeans, String devId) {
        List<ConditionBeanWrapper> list = new ArrayList<>();

        for (TaskListBean bean : taskListBeans) {
            // Common fields are copied for every type; only the range keys and values, or
            // actDetail, depend on the type.
            ConditionBeanWrapper beanWrapper = new ConditionBeanWrapper();
            beanWrapper.setEntityId(devId);
            beanWrapper.setOperators(bean.getOperators());
            beanWrapper.setEntityName(bean.getName());
            beanWrapper.setDpId(bean.getDpId());
            beanWrapper.setId(bean.getId());
            beanWrapper.setName(bean.getName());
            beanWrapper.setMcGroupNames(bean.getMcGroupNames());
            beanWrapper.setExtraInfo(bean.getCondCalExtraInfo());
            beanWrapper.setEntityType(bean.getEntityType());
            HashMap<Object, String> tasks = bean.getTasks();
            List<Object> rangeKeys = new ArrayList<>();
            List<String> rangeValues = new ArrayList<>();
            String type = bean.getType();
            // For bool, keys and values follow the task map's iteration order, which a HashMap
            // does not fix.
            if (TextUtils.equals(type, "bool")) {
                Set<Map.Entry<Object, String>> entrySet = tasks.entrySet();
                for (Map.Entry<Object, String> entry : entrySet) {
                    rangeKeys.add(entry.getKey());
                    rangeValues.add(entry.getValue());
                }
            } else if (TextUtils.equals(type, "enum")) {
                // Entity type 7 enums are listed in ascending numeric key order, e.g. keys 3, 1, 2
                // become 1, 2, 3 with their values aligned. A non-Integer key throws in the cast
                // loop before anything is added, so the fallback fills both lists from the map in
                // its own order.
                if (bean.getEntityType() == 7) {
                    try {
                        //Converts the key to an integer
                        List<Integer> keys = new ArrayList<>();
                        for (Object enumKey : bean.getTasks().keySet()) {
                            Integer key = (Integer) enumKey;
                            keys.add(key);
                        }
                        //sort keys
                        Collections.sort(keys);
                        rangeKeys.addAll(keys);
                        for (Integer key : keys) {
                            rangeValues.add(bean.getTasks().get(key));
                        }
                    } catch (Exception e) {
                        Set<Map.Entry<Object, String>> entrySet = bean.getTasks().entrySet();
                        for (Map.Entry<Object, String> entry : entrySet) {
                            rangeKeys.add(entry.getKey());
                            rangeValues.add(entry.getValue());
                        }
                        e.printStackTrace();
                    }
                } else {
                    Set<Map.Entry<Object, String>> entrySet = bean.getTasks().entrySet();
                    for (Map.Entry<Object, String> entry : entrySet) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                }
            } else if (TextUtils.equals(type, "raw")) {
                rangeKeys.add(String.valueOf(bean.getDpId()));
                rangeValues.add(String.valueOf(bean.getName()));
            } else {
                // Any other type keeps empty range lists and stores the value schema as JSON in
                // actDetail.
                ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                String actDetail = JSON.toJSONString(valueSchemaBean);
                beanWrapper.setActDetail(actDetail);
            }

            beanWrapper.setType(type);
            beanWrapper.setRangeKeys(rangeKeys);
            beanWrapper.setRangeValues(rangeValues);

            list.add(beanWrapper);

        }
        return list;
    }

    @Override
    public void onDestroy() {

    }
}
