/*
 * Loads scene building blocks from the home SDK's scene manager, turns them into wrapper beans for
 * display, and posts results as numbered messages through the base model. Task operations fetch a
 * device or group function list and wrap it against an existing task, posting 30001, or 1202 on
 * error. Conditions are fetched either as the home-wide condition list (addCondition) or as a
 * device's datapoint list (addConditionWithId). In both cases the stored condition's expression is
 * matched against the fetched entries to rebuild one selected wrapper, posted as 40001, with 40002
 * for errors. The model keeps no state of its own between calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：添加操作
 */
public class SceneOperateModel extends BaseModel implements IOperateListModel {

    public SceneOperateModel(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
    }

    /**
     * Fetches the device's task functions and posts 30001 with wrappers built for the given task,
     * so the existing task's choices can be shown. Errors post 1202 with the SDK's code and
     * message.
     */
    @Override
    public void addOperateTask(String deviceId, final SceneTask data) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(deviceId, new ITuyaResultCallback<List<FunctionListBean>>() {
            @Override
            public void onSuccess(List<FunctionListBean> result) {
                handleFunctionList(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1202, errorCode, errorMessage);
            }

            private void handleFunctionList(List<FunctionListBean> actBeen) {
                resultSuccess(30001, SceneWrapperUtils.buildFunctionWrappersForTask(actBeen, data));
            }
        });
    }

    /**
     * Identical to addOperateTask except that it calls getDeviceTaskFunctionListByGoup, so both
     * paths share codes 30001 and 1202.
     */
    @Override
    public void updateOperateTask(String deviceId, final SceneTask data) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(deviceId, new ITuyaResultCallback<List<FunctionListBean>>() {
            @Override
            public void onSuccess(List<FunctionListBean> result) {
                handleGroupFunctionList(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1202, errorCode, errorMessage);
            }

            private void handleGroupFunctionList(List<FunctionListBean> actBeen) {
                resultSuccess(30001, SceneWrapperUtils.buildFunctionWrappersForTask(actBeen, data));
            }
        });
    }

    @Override
    public void addCondition(final SceneCondition mTaskDataCache) {

        // Normalises the condition's extra info before the request. The wind speed unit is read if
        // present, and the temperature unit falls back to Celsius and is written back.
        ConditionExtraInfoBean conditionExtraInfoBean = mTaskDataCache.getExtraInfo();
        // An empty value means no unit was stored; the request then sends "m/s".
        String windSpeedUnit = "";
        if (null != conditionExtraInfoBean && !TextUtils.isEmpty(conditionExtraInfoBean.getWindSpeedUnit())) {
            windSpeedUnit = conditionExtraInfoBean.getWindSpeedUnit();
        }

        // When the stored unit is missing, Celsius is saved into the condition's extra info,
        // creating that object if needed. After this block the extra info is never null, which
        // buildConditionWrapper relies on when it reads the city name and temperature unit.
        String tempUnit = TempUnitUtil.TEMP_UNIT_CELSIUS;
        if (conditionExtraInfoBean != null && conditionExtraInfoBean.getTempUnit() != null) {
            tempUnit = conditionExtraInfoBean.getTempUnit();
        } else {
            if (conditionExtraInfoBean == null) {
                conditionExtraInfoBean = new ConditionExtraInfoBean();
            }
            conditionExtraInfoBean.setTempUnit(tempUnit);
            mTaskDataCache.setExtraInfo(conditionExtraInfoBean);
        }

        // The second argument is true only for an exact Fahrenheit match. Any other stored unit,
        // including Celsius, requests Celsius values.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneHelper.getCurrentHomeId(),
                TextUtils.equals(TempUnitUtil.TEMP_UNIT_FAHRENHEIT, tempUnit),
                TextUtils.isEmpty(windSpeedUnit) ? "m/s" : windSpeedUnit,
                new ITuyaResultCallback<List<ConditionListBean>>() {

                    @Override
                    public void onSuccess(List<ConditionListBean> result) {
                        handleConditionList(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(40002, errorCode, errorMessage);
                    }

                    // The wrapper may be null when nothing in the expression matches. It is still
                    // posted as 40001.
                    private void handleConditionList(List<ConditionListBean> actBeen) {
                        ConditionBeanWrapper beanWrapper = buildConditionWrapper(actBeen, mTaskDataCache);
                        resultSuccess(40001, beanWrapper);
                    }
                });

    }

    /**
     * Finds the first fetched condition type that matches an entry in the stored expression and
     * rebuilds a wrapper from the two. Returns null when the list is null, empty or has no match.
     * The caller must ensure the condition's extra info is non-null. For each fetched bean, the
     * expression entries are scanned in order, and the first hit ends the whole search.
     */
    protected static ConditionBeanWrapper buildConditionWrapper(List<ConditionListBean> actBeen, SceneCondition mTaskDataCache) {
        ConditionBeanWrapper beanWrapper = null;
        if (null != actBeen) {
            for (ConditionListBean bean : actBeen) {
                loop_function_item:
                for (Object obj : mTaskDataCache.getExpr()) {
                    ConditionBeanWrapper conditionBeanWrapper = new ConditionBeanWrapper();
                    // A list entry has the shape [reference, operator, key]. For example,
                    // ["$humidity", ">", 60] matches the bean whose type is "humidity" and selects
                    // operator ">" with key 60.
                    if (obj instanceof List) {
                        List<Object> objects = (List) obj;
                        // Removing every "$" turns the expression reference into the plain type
                        // string used by the fetched beans.
                        String sub = String.valueOf(objects.get(0)).replace("$", "");
                        if (!TextUtils.equals(String.valueOf(bean.getType()), sub)) {
                            continue;
                        }
                        conditionBeanWrapper.setEntityId(mTaskDataCache.getEntityId());
                        conditionBeanWrapper.setEntityName(mTaskDataCache.getEntityName());
                        conditionBeanWrapper.setChoosedOperator(String.valueOf(objects.get(1)));
                        conditionBeanWrapper.setChooseKey(objects.get(2));
                        // A freshly created wrapper is checked for existing extra info, and a new
                        // object is made if there is none. Only the city name and temperature unit
                        // are copied from the stored condition.
                        ConditionExtraInfoBean conditionExtraInfoBean2 = conditionBeanWrapper.getExtraInfo();
                        if (conditionExtraInfoBean2 == null) {
                            conditionExtraInfoBean2 = new ConditionExtraInfoBean();
                        }
                        conditionExtraInfoBean2.setCityName(mTaskDataCache.getExtraInfo().getCityName());
                        conditionExtraInfoBean2.setTempUnit(mTaskDataCache.getExtraInfo().getTempUnit());
                        conditionBeanWrapper.setExtraInfo(conditionExtraInfoBean2);
                        IProperty property = bean.getProperty();
                        SchemaBean schemaBean = new SchemaBean();
                        String type = "";
                        String acDetail = "";
                        List<Object> rangesKey = new ArrayList<>();
                        List<String> rangesValue = new ArrayList<>();
                        // Value properties keep their whole definition as JSON in both the schema
                        // and the act detail and leave the range lists empty. Enum properties also
                        // fill the range lists. Any other property type leaves type and act detail
                        // empty.
                        if (property instanceof ValueProperty) {
                            ValueProperty valueProperty = (ValueProperty) property;
                            acDetail = JSON.toJSONString(valueProperty);
                            schemaBean.setProperty(acDetail);
                            schemaBean.setCode(bean.getType());
                            schemaBean.setName(bean.getName());
                            conditionBeanWrapper.setSchema(schemaBean);
                            type = "value";
                        } else if (property instanceof EnumProperty) {
                            EnumProperty enumProperty = (EnumProperty) property;
                            acDetail = JSON.toJSONString(enumProperty);
                            schemaBean.setProperty(acDetail);
                            schemaBean.setCode(bean.getType());
                            schemaBean.setName(bean.getName());
                            conditionBeanWrapper.setSchema(schemaBean);
                            type = "enum";
                            // Keys and labels are added in pairs from the same entry, so index i
                            // of the keys always lines up with index i of the values. Their order
                            // is the map's iteration order.
                            HashMap<Object, String> enums = enumProperty.getEnums();
                            for (Map.Entry<Object, String> entry : enums.entrySet()) {
                                rangesKey.add(entry.getKey());
                                rangesValue.add(entry.getValue());
                            }
                        }
                        conditionBeanWrapper.setEntitySubId(bean.getType());
                        conditionBeanWrapper.setEntityType(bean.getEntityType());
                        conditionBeanWrapper.setName(bean.getEntityName());
                        conditionBeanWrapper.setType(type);
                        conditionBeanWrapper.setActDetail(acDetail);
                        conditionBeanWrapper.setRangeKeys(rangesKey);
                        conditionBeanWrapper.setRangeValues(rangesValue);
                        conditionBeanWrapper.setIconUrl(mTaskDataCache.getIconUrl());
                        conditionBeanWrapper.setId(bean.getId());
                        conditionBeanWrapper.setOperators(bean.getOperators());
                        // The labelled break leaves the expression scan. The null check below then
                        // returns this wrapper at once.
                        beanWrapper = conditionBeanWrapper;
                        break loop_function_item;
                    } else if (obj instanceof JSONObject) {
                        if (!TextUtils.equals(String.valueOf(bean.getType()), "sunsetrise")) {
                            continue;
                        }
                        // The value stored under "type" is also the key for the minute offset. For
                        // example, a type of "x" reads the minutes from key "x". A missing offset
                        // becomes 0.
                        String sunsetType = (String) ((JSONObject) obj).get("type");
                        String cityId = (String) ((JSONObject) obj).get("cityId");
                        Integer minutes = (Integer) ((JSONObject) obj).get(sunsetType);
                        // Here the entity id is the city id from the expression, not the stored
                        // condition's entity id, and the operator is always "==".
                        conditionBeanWrapper.setEntityId(cityId);
                        conditionBeanWrapper.setEntityName(mTaskDataCache.getEntityName());
                        conditionBeanWrapper.setChoosedOperator("==");
                        conditionBeanWrapper.setChooseKey(sunsetType);
                        conditionBeanWrapper.setMinutes(null == minutes ? 0 : minutes);

                        IProperty property = bean.getProperty();
                        SchemaBean schemaBean = new SchemaBean();
                        String type = "";
                        String acDetail = "";
                        List<Object> rangesKey = new ArrayList<>();
                        List<String> rangesValue = new ArrayList<>();
                        // Only enum properties are handled for sun-time conditions. Any other
                        // property leaves the schema unset and the type empty.
                        if (property instanceof EnumProperty) {
                            EnumProperty enumProperty = (EnumProperty) property;
                            acDetail = JSON.toJSONString(enumProperty);
                            schemaBean.setProperty(acDetail);
                            schemaBean.setCode(bean.getType());
                            schemaBean.setName(bean.getName());
                            conditionBeanWrapper.setSchema(schemaBean);
                            type = "enum";
                            HashMap<Object, String> enums = enumProperty.getEnums();
                            for (Map.Entry<Object, String> entry : enums.entrySet()) {
                                rangesKey.add(entry.getKey());
                                rangesValue.add(entry.getValue());
                            }
                        }
                        conditionBeanWrapper.setEntitySubId(bean.getType());
                        // The entity type is fixed at 16 for this branch instead of being taken
                        // from the bean as the list branch does.
                        conditionBeanWrapper.setEntityType(16);
                        conditionBeanWrapper.setName(bean.getEntityName());
                        conditionBeanWrapper.setType(type);
                        conditionBeanWrapper.setActDetail(acDetail);
                        conditionBeanWrapper.setRangeKeys(rangesKey);
                        conditionBeanWrapper.setRangeValues(rangesValue);
                        conditionBeanWrapper.setIconUrl(mTaskDataCache.getIconUrl());
                        conditionBeanWrapper.setId(bean.getId());
                        conditionBeanWrapper.setOperators(bean.getOperators());
                        beanWrapper = conditionBeanWrapper;
                        break loop_function_item;
                    }
                }
                // Moves on to the next fetched bean when this one matched nothing. A non-null
                // wrapper can only come from the bean just scanned, because earlier matches would
                // already have returned.
                if (null == beanWrapper) {
                    continue;
                }
                return beanWrapper;
            }
        }
        return beanWrapper;
    }

    /**
     * Does nothing, and posts no message, when the device id is not found in the local device
     * cache.
     */
    @Override
    public void addConditionWithId(final SceneCondition mTaskDataCache, final String deviceId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean == null) {
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(deviceId, new ITuyaResultCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> result) {
                handleDeviceConditionList(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(40002, errorCode, errorMessage);
            }

            // A null list posts 40002 with the string "40001" as its error code and the localised
            // no-data text. A non-null list always posts 40001, even if no datapoint matched and
            // the wrapper is null.
            private void handleDeviceConditionList(List<TaskListBean> taskListBeanList) {
                if (null != taskListBeanList) {
                    ConditionBeanWrapper conditionBeanWrappers = buildDeviceConditionWrapper(taskListBeanList, mTaskDataCache, deviceId);
                    resultSuccess(40001, conditionBeanWrappers);
                } else {
                    resultError(40002, "40001", mContext.getString(R.string.ty_no_data));
                }
            }
        });
    }

    /**
     * Matches the device's datapoints against the stored expression by datapoint number. The inner
     * break stops only the expression scan and the outer loop keeps going, so when several task
     * beans match, the last one wins. Returns null when nothing matches.
     */
    private ConditionBeanWrapper buildDeviceConditionWrapper(List<TaskListBean> taskListBeanList, SceneCondition mTaskDataCache, String deviceId) {
        ConditionBeanWrapper beanWrapper = null;
        for (TaskListBean bean : taskListBeanList) {
            for (Object obj : mTaskDataCache.getExpr()) {
                if (obj instanceof List) {
                    List<Object> objects = (List) obj;
                    String dpId = "";
                    List<Object> calculate = null;
                    List<Object> dpObjs = null;
                    // Entity type 13 stores a nested expression whose first element is itself a
                    // list starting with [reference, operator, key]. Other types hold that triple
                    // directly. For example, "$dp3" becomes "3" in both cases.
                    if (mTaskDataCache.getEntityType() == 13) {
                        calculate = (List) objects.get(0);
                        dpObjs = (List) calculate.get(0);
                        dpId = String.valueOf(dpObjs.get(0)).replace("$dp", "");
                    } else {
                        dpId = String.valueOf(objects.get(0)).replace("$dp", "");
                    }
                    if (TextUtils.equals(String.valueOf(bean.getDpId()), dpId)) {
                        beanWrapper = new ConditionBeanWrapper();
                        // Raw datapoints get a fixed single choice: operator "==", the datapoint
                        // number as key, and "==" as the only allowed operator. The expression's
                        // own operator and key are ignored.
                        if (TextUtils.equals(bean.getType(), "raw")) {
                            beanWrapper.setChoosedOperator("==");
                            beanWrapper.setChooseKey(String.valueOf(bean.getDpId()));
                            List operators = new ArrayList();
                            operators.add("==");
                            beanWrapper.setOperators(operators);
                        } else if (mTaskDataCache.getEntityType() == 13) {
                            beanWrapper.setChoosedOperator(String.valueOf(dpObjs.get(1)));
                            beanWrapper.setChooseKey(dpObjs.get(2));
                            beanWrapper.setOperators(bean.getOperators());
                        } else {
                            beanWrapper.setChoosedOperator(String.valueOf(objects.get(1)));
                            beanWrapper.setChooseKey(objects.get(2));
                            beanWrapper.setOperators(bean.getOperators());
                        }
                        // The bean's own extra-info object is attached to the wrapper. For type 13
                        // it first receives the stored time window, or 0 when the stored condition
                        // has no extra info.
                        if (null != bean.getCondCalExtraInfo()) {
                            ConditionExtraInfoBean conditionExtraInfoBean = bean.getCondCalExtraInfo();
                            if (mTaskDataCache.getEntityType() == 13) {
                                conditionExtraInfoBean.setTimeWindow(null != mTaskDataCache.getExtraInfo() ? mTaskDataCache.getExtraInfo().getTimeWindow() : 0);
                            }
                            beanWrapper.setExtraInfo(conditionExtraInfoBean);
                        }
                        beanWrapper.setDpId(bean.getDpId());
                        // The sub id is the datapoint number with a "dp" prefix, so datapoint 3
                        // becomes "dp3".
                        beanWrapper.setEntitySubId("dp" + bean.getDpId());
                        beanWrapper.setEntityId(deviceId);
                        beanWrapper.setEntityName(bean.getName());
                        beanWrapper.setName(bean.getName());
                        beanWrapper.setEntityType(bean.getEntityType());
                        HashMap<Object, String> tasks = bean.getTasks();
                        List<Object> rangeKeys = new ArrayList<>();
                        List<String> rangeValues = new ArrayList<>();
                        String type = bean.getType();
                        // Bool datapoints list their task entries as key and label pairs in map
                        // order.
                        if (TextUtils.equals(type, "bool")) {
                            for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                                rangeKeys.add(entry.getKey());
                                rangeValues.add(entry.getValue());
                            }
                        } else if (TextUtils.equals(type, "enum")) {
                            // For entity type 7, enum keys are sorted as integers. For example,
                            // keys 3, 1, 2 give [1, 2, 3], with labels looked up in that order. If
                            // any key is not an Integer, the cast fails before anything is added,
                            // and the catch block fills both lists from the map in its own order.
                            if (bean.getEntityType() == 7) {
                                try {
                                    List<Integer> arrayList = new ArrayList<>();
                                    for (Object integer : bean.getTasks().keySet()) {
                                        arrayList.add((Integer) integer);
                                    }

                                    Collections.sort(arrayList);
                                    rangeKeys.addAll(arrayList);

                                    for (Integer integer : arrayList) {
                                        rangeValues.add(bean.getTasks().get(integer));
                                    }
                                } catch (Exception e) {
                                    for (Map.Entry<Object, String> entry : bean.getTasks().entrySet()) {
                                        rangeKeys.add(entry.getKey());
                                        rangeValues.add(entry.getValue());
                                    }
                                    e.printStackTrace();
                                }
                            } else {
                                for (Map.Entry<Object, String> entry : bean.getTasks().entrySet()) {
                                    rangeKeys.add(entry.getKey());
                                    rangeValues.add(entry.getValue());
                                }
                            }
                        } else if (TextUtils.equals(type, "raw")) {
                            // A raw datapoint gets exactly one range entry: its number as the key
                            // and its name as the label.
                            rangeKeys.add(String.valueOf(bean.getDpId()));
                            rangeValues.add(String.valueOf(bean.getName()));
                        } else {
                            // Any other type, such as a numeric value, leaves the range lists
                            // empty and carries the value schema as JSON in the act detail
                            // instead.
                            ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                            String actDetail = JSON.toJSONString(valueSchemaBean);
                            beanWrapper.setActDetail(actDetail);
                        }
                        beanWrapper.setType(type);
                        beanWrapper.setId(bean.getId());
                        beanWrapper.setRangeKeys(rangeKeys);
                        beanWrapper.setRangeValues(rangeValues);
                        break;
                    }
                }
            }
        }

        return beanWrapper;
    }

    /**
     * Nothing to release: every request here goes straight to the SDK, and no handle is kept.
     */
    @Override
    public void onDestroy() {
    }
}
