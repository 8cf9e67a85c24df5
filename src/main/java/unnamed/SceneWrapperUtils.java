/*
 * Turns scene-editing beans into UI wrapper beans and turns the values a user picks back into
 * condition expressions, action values, extra-property maps and display strings. The
 * function-wrapper builders flatten each function's data points into one wrapper each, and they
 * share a matching rule that pairs a scene task with a function when both hold the same set of
 * data-point ids. The action and condition helpers key their outputs by the data-point id as a
 * string. Percent, countdown and decimal-scale rendering go through PercentUtil, TimeUtil and the
 * value schema's scale, with percent flags taking precedence over plain number formatting.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.ConditionActionRespBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneWrapperUtils {

    /**
     * Emits one wrapper per data point, so a function with three points yields three wrappers
     * sharing its name and id; functions with a null or empty point list add nothing but still
     * advance the index used as id. For "bool" and "enum" points the task map is copied into
     * parallel key and value lists in the map's iteration order, so rangeKeys.get(n) labels
     * rangeValues.get(n); any other type leaves both lists empty and relies on the value schema.
     * Callers must pass a non-null list, and bool or enum points must carry a non-null task map.
     */
    public static List<FunctionListBeanWrapper> buildFunctionWrappers(List<FunctionListBean> functionListBeans) {
        List<FunctionListBeanWrapper> list = new ArrayList<>();
        for (int i = 0; i < functionListBeans.size(); i++) {
            FunctionListBean bean = functionListBeans.get(i);
            if (bean.getDataPoints() == null || bean.getDataPoints().size() <= 0) {
                continue;
            }
            for (FunctionDataPoint dataPoint : bean.getDataPoints()) {
                FunctionListBeanWrapper beanWrapper = new FunctionListBeanWrapper();
                // The id is the function's index in the input list, not a running wrapper count,
                // so ids can skip numbers where empty functions were passed over.
                beanWrapper.setId(i);
                beanWrapper.setName(bean.getFunctionName());
                beanWrapper.setFunctionType(bean.getFunctionType());
                beanWrapper.setDpId(dataPoint.getDpId());
                HashMap<Object, String> tasks = dataPoint.getTasks();
                List<Object> rangeKeys = new ArrayList<>();
                List<String> rangeValues = new ArrayList<>();
                String type = dataPoint.getType();
                if (TextUtils.equals(type, "bool")) {
                    for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                } else if (TextUtils.equals(type, "enum")) {
                    for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                } else {
                    ValueSchemaBean valueSchemaBean = dataPoint.getValueSceheamData();
                    JSON.toJSONString(valueSchemaBean);
                }
                beanWrapper.setType(type);
                beanWrapper.setValueType(dataPoint.getValueType());
                beanWrapper.setRangeKeys(rangeKeys);
                beanWrapper.setRangeValues(rangeValues);
                beanWrapper.setValueSchemaBean(dataPoint.getValueSceheamData());
                // 需要关联上对应的dp
                beanWrapper.setDpCode(dataPoint.getDpCode());
                beanWrapper.setEditable(dataPoint.isEditable());
                beanWrapper.setDefaultValue(dataPoint.getDefaultValue());
                list.add(beanWrapper);
            }
        }
        return list;
    }



    /**
     * Builds the same per-data-point wrappers as buildFunctionWrappers, then restores a previous
     * selection from the first action in the list whose executor keys match the function's
     * data-point ids. The actions list must be non-null; with no match the wrapper keeps no chosen
     * key and no extra property.
     */
    public static List<FunctionListBeanWrapper> buildFunctionWrappersWithActions(List<FunctionListBean> functionListBeans,
                                                                                 List<SceneTask> actions) {
        List<FunctionListBeanWrapper> list = new ArrayList<>();
        for (int i = 0; i < functionListBeans.size(); i++) {
            FunctionListBean bean = functionListBeans.get(i);
            if (bean.getDataPoints() == null || bean.getDataPoints().size() <= 0) {
                continue;
            }
            for (FunctionDataPoint dataPoint : bean.getDataPoints()) {
                FunctionListBeanWrapper beanWrapper = new FunctionListBeanWrapper();
                beanWrapper.setId(i);
                beanWrapper.setName(bean.getFunctionName());
                beanWrapper.setFunctionType(bean.getFunctionType());
                beanWrapper.setDpId(dataPoint.getDpId());
                HashMap<Object, String> tasks = dataPoint.getTasks();
                List<Object> rangeKeys = new ArrayList<>();
                List<String> rangeValues = new ArrayList<>();
                String type = dataPoint.getType();
                if (TextUtils.equals(type, "bool")) {
                    for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                } else if (TextUtils.equals(type, "enum")) {
                    for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                } else {
                    ValueSchemaBean valueSchemaBean = dataPoint.getValueSceheamData();
                    JSON.toJSONString(valueSchemaBean);
                }
                beanWrapper.setType(type);
                beanWrapper.setValueType(dataPoint.getValueType());
                beanWrapper.setRangeKeys(rangeKeys);
                beanWrapper.setRangeValues(rangeValues);
                beanWrapper.setValueSchemaBean(dataPoint.getValueSceheamData());
                // 需要关联上对应的dp
                beanWrapper.setDpCode(dataPoint.getDpCode());
                beanWrapper.setEditable(dataPoint.isEditable());
                beanWrapper.setDefaultValue(dataPoint.getDefaultValue());
                // Matching is decided per function, so every data point of one function is paired
                // with the same action, and the break keeps later matching actions from
                // overwriting the first.
                for (SceneTask data : actions) {
                    if (matchesDataPointIds(data, bean)) {
                        Map<String, Object> extraProperty = data.getExtraProperty();
                        // Only the "rgba" and "functionCode" entries are carried over, each cast
                        // to String; an extra-property map without them still yields an empty
                        // ExtraPropertyBean on the wrapper.
                        if (null != extraProperty && !extraProperty.isEmpty()) {
                            ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                            Object rgba = extraProperty.get("rgba");
                            Object functionCode = extraProperty.get("functionCode");
                            if (null != rgba) {
                                extraPropertyBean.setRgba((String) rgba);
                            }
                            if (null != functionCode) {
                                extraPropertyBean.setFunctionCode((String) functionCode);
                            }
                            beanWrapper.setExtraProperty(extraPropertyBean);
                        }
                        // The stored choice is looked up by this wrapper's dp id as a string key,
                        // so each data point recovers its own value from the shared executor map,
                        // or null if that key is absent.
                        beanWrapper.setChooseKey(data.getExecutorProperty().get(beanWrapper.getDpId() + ""));
                        break;
                    }
                }
                list.add(beanWrapper);
            }
        }
        return list;
    }

    /**
     * Two sides match only when they hold exactly the same set of ids, compared as strings. Both
     * lists are sorted lexicographically and compared through their toString forms: dp ids 2 and
     * 10 become ["10", "2"], and executor keys {"2", "10"} sort the same way, so both print "[10,
     * 2]" and match. A task with an extra or missing key, or a function whose id appears twice,
     * does not match.
     */
    public static boolean matchesDataPointIds(SceneTask sceneTask, FunctionListBean bean) {
        List<FunctionDataPoint> dataPoints = bean.getDataPoints();
        List<String> dataIds = new ArrayList<>();
        List<String> execuoter = new ArrayList<>();
        for (FunctionDataPoint dataPoint : dataPoints) {
            dataIds.add(dataPoint.getDpId() + "");
        }
        execuoter.addAll(sceneTask.getExecutorProperty().keySet());
        // Sorting both sides removes any dependence on list or key-set iteration order before the
        // string comparison; ordering is by string, not by number.
        Collections.sort(dataIds);
        Collections.sort(execuoter);
        return TextUtils.equals(dataIds.toString(), execuoter.toString());
    }

    /**
     * 与 buildFunctionWrappers 的区别是多了 SceneTask data 参数，同时只保留 matchesDataPointIds 匹配的项
     */
    public static List<FunctionListBeanWrapper> buildFunctionWrappersForTask(List<FunctionListBean> functionListBeans, SceneTask data) {
        // Because matchesDataPointIds depends only on the function, not on the current data point,
        // every data point of a function is either kept or dropped together, each keeping its
        // chosen key from the task's executor map.
        List<FunctionListBeanWrapper> list = new ArrayList<>();
        for (int i = 0; i < functionListBeans.size(); i++) {
            FunctionListBean bean = functionListBeans.get(i);
            if (bean.getDataPoints() == null || bean.getDataPoints().size() <= 0) {
                continue;
            }
            for (FunctionDataPoint dataPoint : bean.getDataPoints()) {
                FunctionListBeanWrapper beanWrapper = new FunctionListBeanWrapper();
                beanWrapper.setId(i);
                beanWrapper.setName(bean.getFunctionName());
                beanWrapper.setFunctionType(bean.getFunctionType());
                beanWrapper.setDpId(dataPoint.getDpId());
                HashMap<Object, String> tasks = dataPoint.getTasks();
                List<Object> rangeKeys = new ArrayList<>();
                List<String> rangeValues = new ArrayList<>();
                String type = dataPoint.getType();
                if (TextUtils.equals(type, "bool")) {
                    for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                } else if (TextUtils.equals(type, "enum")) {
                    for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                } else {
                    ValueSchemaBean valueSchemaBean = dataPoint.getValueSceheamData();
                    JSON.toJSONString(valueSchemaBean);
                }
                beanWrapper.setType(type);
                beanWrapper.setValueType(dataPoint.getValueType());
                beanWrapper.setRangeKeys(rangeKeys);
                beanWrapper.setRangeValues(rangeValues);
                beanWrapper.setValueSchemaBean(dataPoint.getValueSceheamData());
                // 需要关联上对应的dp
                beanWrapper.setDpCode(dataPoint.getDpCode());
                beanWrapper.setEditable(dataPoint.isEditable());
                beanWrapper.setDefaultValue(dataPoint.getDefaultValue());
                if (matchesDataPointIds(data, bean)) {
                    beanWrapper.setChooseKey(data.getExecutorProperty().get(beanWrapper.getDpId() + ""));
                    list.add(beanWrapper);
                }
            }
        }
        return list;
    }

    /**
     * Builds the extra info stored with a condition. The temperature unit defaults to the current
     * app unit and is replaced by the wrapper's own non-empty unit; a non-empty city name is
     * copied as well. For entity type 7 the chosen value becomes the delay time as a string. For
     * "value" conditions both percent flags are checked separately, so both maps can be set at
     * once, each keyed by the dp id string. When a percent flag is true, choose must be an Integer
     * and the wrapper must carry a value schema, or the cast and the min and max reads fail.
     */
    public static ConditionExtraInfoBean buildConditionExtraInfo(ConditionBeanWrapper wrapper,
                                                                 Boolean isPercent,
                                                                 Boolean isPercent1,
                                                                 Object choose, String entitySubIds) {
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        extraInfoBean.setTempUnit(TempUnitUtil.getTempUnitName());
        ConditionExtraInfoBean extraInfoBean1 = wrapper.getExtraInfo();
        if (extraInfoBean1 != null) {
            if (!TextUtils.isEmpty(extraInfoBean1.getTempUnit())) {
                extraInfoBean.setTempUnit(extraInfoBean1.getTempUnit());
            }
            if (!TextUtils.isEmpty(extraInfoBean1.getCityName())) {
                extraInfoBean.setCityName(extraInfoBean1.getCityName());
            }
        }
        if (wrapper.getEntityType() == 7) {
            extraInfoBean.setDelayTime(String.valueOf(choose));
        }
        if (wrapper.getType().equals("value")) {
            ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
            if (null != isPercent && isPercent) {
                Map<String, String> percentMap = new HashMap<>();
                percentMap.put(wrapper.getDpId() + "", PercentUtil.valueToPercentString((Integer) choose, valueSceheamData.min, valueSceheamData.max));
                extraInfoBean.setPercent(percentMap);
            }
            if (null != isPercent1 && isPercent1) {
                Map<String, String> percentMap = new HashMap<>();
                percentMap.put(wrapper.getDpId() + "", PercentUtil.valueToPercent1String((Integer) choose, valueSceheamData.min, valueSceheamData.max));
                extraInfoBean.setPercent1(percentMap);
            }
        }

        return extraInfoBean;
    }

    /**
     * Returns a one-element list holding [subject, operator, value], where the subject is prefix
     * followed by entitySubIds. With prefix "p", sub id "3", operator "==", type "value" and
     * choose "30" the result is [["p3", "==", 30]]. Type "raw" omits both the operator and the
     * value, giving [["p3"]]; "bool" converts through Boolean.valueOf, so anything but "true" in
     * any case gives false; "value" needs a parseable int or throws NumberFormatException; empty
     * and other types keep the text form.
     */
    public static List<Object> buildConditionExpression(ConditionBeanWrapper wrapper, Object choose, String prefix, String entitySubIds) {
        List<Object> expr = new ArrayList<>();
        List<Object> temp = new ArrayList<Object>();
        String type = wrapper.getType();
        temp.add(prefix + entitySubIds);
        if (!TextUtils.equals(type, "raw")) {
            temp.add(wrapper.getChoosedOperator());
        }
        if (TextUtils.isEmpty(type)) {
            temp.add(String.valueOf(choose));
        } else {
            switch (type) {
                case "bool":
                    temp.add(Boolean.valueOf(String.valueOf(choose)));
                    break;
                case "value":
                    temp.add(Integer.valueOf(Integer.parseInt(String.valueOf(choose))));
                    break;
                case "raw":
                    break;
                default:
                    temp.add(String.valueOf(choose));
            }
        }
        expr.add(temp);

        return expr;
    }

    public static Map<String, Object> fillActionExtraProperty(ActionBeanWrapper wrapper,
                                                              Boolean isPercent,
                                                              Boolean isPercent1,
                                                              Boolean isSecondToHour,
                                                              Boolean isSecondToHour1,
                                                              Map<String, Object> extraProperty) {
        // Exactly one branch runs, in this order of priority: countdown, countdown1, then percent
        // or percent1 for "value" types. The map passed in is changed in place and returned, and
        // an existing nested map under the same key is reused so that earlier dp entries survive;
        // it is cast without a check, so it must be a Map of strings. Countdown entries store the
        // raw chosen value, while percent entries store the converted percent text, both keyed by
        // dp id string.
        if (null != isSecondToHour && isSecondToHour) {
            Object existPercent = extraProperty.get("countdown");
            Map<String, String> timeMap;
            if (null == existPercent) {
                timeMap = new HashMap<>();
            } else {
                timeMap = (Map<String, String>) existPercent;
            }
            timeMap.put(String.valueOf(wrapper.getDpId()), wrapper.getChooseRangeValue());
            extraProperty.put("countdown", timeMap);
        } else if (null != isSecondToHour1 && isSecondToHour1) {
            Object existPercent = extraProperty.get("countdown1");
            Map<String, String> timeMap;
            if (null == existPercent) {
                timeMap = new HashMap<>();
            } else {
                timeMap = (Map<String, String>) existPercent;
            }
            timeMap.put(String.valueOf(wrapper.getDpId()), wrapper.getChooseRangeValue());
            extraProperty.put("countdown1", timeMap);
        } else if (wrapper.getType().equals("value")) {
            ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
            if (null != isPercent && isPercent) {
                Object existPercent = extraProperty.get("percent");
                Map<String, String> percentMap;
                if (null == existPercent) {
                    percentMap = new HashMap<>();
                } else {
                    percentMap = (Map<String, String>) existPercent;
                }
                // The chosen range value must parse as an int here, and the wrapper must carry a
                // value schema whose min and max bound the percent conversion.
                percentMap.put(String.valueOf(wrapper.getDpId()), PercentUtil.valueToPercentString(Integer.parseInt(wrapper.getChooseRangeValue()), valueSceheamData.min, valueSceheamData.max));
                extraProperty.put("percent", percentMap);
            } else if (null != isPercent1 && isPercent1) {
                Object existPercent = extraProperty.get("percent1");
                Map<String, String> percentMap;
                if (null == existPercent) {
                    percentMap = new HashMap<>();
                } else {
                    percentMap = (Map<String, String>) existPercent;
                }
                percentMap.put(String.valueOf(wrapper.getDpId()), PercentUtil.valueToPercent1String(Integer.parseInt(wrapper.getChooseRangeValue()), valueSceheamData.min, valueSceheamData.max));
                extraProperty.put("percent1", percentMap);
            }
        }

        return extraProperty;
    }

    /**
     * Produces a single-entry map from the dp id string to [name, display value]. Either countdown
     * flag renders the chosen seconds through TimeUtil; a "value" type uses percent text when
     * flagged, or else scales by ten to the schema's scale and appends the unit. With scale 1,
     * value "235" and unit "°C", the divisor is 10.0 and the format is "%.1f", giving "23.5°C";
     * with scale 0 the divisor is 1 and "235°C" is used unchanged. Non-value types join the raw
     * chosen value and the unit.
     */
    public static Map<String, List<String>> buildActionValueMap(Context mContext, ActionBeanWrapper wrapper,
                                                                Boolean isPercent,
                                                                Boolean isPercent1,
                                                                Boolean isSecondToHour,
                                                                Boolean isSecondToHour1) {
        Map<String, List<String>> actionMap = new HashMap<>();
        List<String> subAction = new ArrayList<>();
        subAction.add(wrapper.getName());

        if ((null != isSecondToHour && isSecondToHour) || (null != isSecondToHour1 && isSecondToHour1)) {
            String time = TimeUtil.formatCountdownSeconds(mContext, Integer.parseInt(wrapper.getChooseRangeValue()));
            subAction.add(time);
        } else if (wrapper.getType().equals("value")) {
            ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
            if (null != isPercent && isPercent) {
                subAction.add(PercentUtil.valueToPercentString(Integer.parseInt(wrapper.getChooseRangeValue()), valueSceheamData.min, valueSceheamData.max));
            } else if (null != isPercent1 && isPercent1) {
                subAction.add(PercentUtil.valueToPercent1String(Integer.parseInt(wrapper.getChooseRangeValue()), valueSceheamData.min, valueSceheamData.max));
            } else {
                int originScale = wrapper.getValueSceheamData().getScale();
                double scale = Math.pow(10.0, originScale);
                // A zero scale gives exactly 1.0, so the raw text is used without an int parse;
                // only scaled values must be numeric.
                if (scale == 1) {
                    subAction.add("" + wrapper.getChooseRangeValue() + wrapper.getValueUnit());
                } else {
                    subAction.add(String.format("%." + originScale + "f", Integer.parseInt(wrapper.getChooseRangeValue()) / scale) + wrapper.getValueUnit());
                }
            }
        } else {
            subAction.add("" + wrapper.getChooseRangeValue() + wrapper.getValueUnit());
        }
        actionMap.put(wrapper.getDpId() + "", subAction);

        return actionMap;
    }

    /**
     * Builds a single display segment: countdown and percent cases render as "name:value", while
     * plain values show only value and unit without the name. The trailing " / " separator is
     * appended and then cut back off, so the result never ends with it. Unlike
     * buildActionValueMap, only the first countdown flag is accepted here.
     */
    public static String buildActionShowValue(Context mContext, ActionBeanWrapper wrapper,
                                              Boolean isPercent,
                                              Boolean isPercent1,
                                              Boolean isSecondToHour) {
        StringBuilder showValue = new StringBuilder();
        String seperator = " / ";
        if (null != isSecondToHour && isSecondToHour) {
            String time = TimeUtil.formatCountdownSeconds(mContext, Integer.parseInt(wrapper.getChooseRangeValue()));
            showValue.append(wrapper.getName()).append(":").append(time).append(seperator);
        } else if (wrapper.getType().equals("value")) {
            ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
            if (null != isPercent && isPercent) {
                showValue.append(wrapper.getName()).append(":").append(PercentUtil.valueToPercentString(Integer.parseInt(wrapper.getChooseRangeValue()), valueSceheamData.min, valueSceheamData.max)).append(seperator);
            } else if (null != isPercent1 && isPercent1) {
                showValue.append(wrapper.getName()).append(":").append(PercentUtil.valueToPercent1String(Integer.parseInt(wrapper.getChooseRangeValue()), valueSceheamData.min, valueSceheamData.max)).append(seperator);
            } else {
                showValue.append(wrapper.getChooseRangeValue()).append(wrapper.getValueUnit()).append(seperator);
            }
        } else {
            showValue.append(wrapper.getChooseRangeValue()).append(wrapper.getValueUnit()).append(seperator);
        }

        return showValue.substring(0, showValue.length() - seperator.length());
    }

    /**
     * Returns a map holding one entry from the dp id string to the chosen value in the type the
     * device expects: a Boolean for "bool", an Integer for "value" (non-numeric input throws
     * NumberFormatException), and text for empty or any other type, including "raw".
     */
    public static Map buildActionValueEntry(ActionBeanWrapper wrapper, Object choose) {
        HashMap<String, Object> map = new HashMap<>();
        String type = wrapper.getType();
        if (TextUtils.isEmpty(type)) {
            map.put(String.valueOf(wrapper.getDpId()), String.valueOf(choose));
        } else {
            switch (type) {
                case "bool":
                    map.put(String.valueOf(wrapper.getDpId()), Boolean.valueOf(String.valueOf(choose)));
                    break;
                case "value":
                    map.put(String.valueOf(wrapper.getDpId()), Integer.parseInt(String.valueOf(choose)));
                    break;
                default:
                    map.put(String.valueOf(wrapper.getDpId()), String.valueOf(choose));
            }
        }

        return map;
    }

    /**
     * Shorthand for the countdown variant with countdown turned off, so it renders operator,
     * percent or scaled value and unit only.
     */
    public static String getConditionChooseValue(ConditionBeanWrapper wrapper, Boolean isPercent, Boolean isPercent1) {
        return getConditionChooseValueWithCountDown(wrapper, isPercent, isPercent1, false);
    }

    /**
     * isPercent / isPercent1 可为 null，为 null 时不做百分比计算
     */
    public static String getConditionChooseValueWithCountDown(ConditionBeanWrapper wrapper, Boolean isPercent, Boolean isPercent1, Boolean isCountDown) {
        // isCountDown is unboxed, so it must not be null. Percent and countdown rendering return
        // early without a unit; when the chosen value is empty those branches fall through,
        // leaving only the operator text, to which the unit is then appended. Plain values are
        // scaled like buildActionValueMap: operator "<", scale 1, value "235" and unit "°C" give
        // the operator text followed by "23.5°C".
        StringBuilder chooseValue = new StringBuilder();
        String chooseRangeValue = wrapper.getChooseRangeValue();
        if (wrapper.getType().equals("value")) {
            String choosedOperator = wrapper.getChoosedOperator();
            if (!TextUtils.isEmpty(choosedOperator)) {
                chooseValue.append(SceneHelper.getOperatorText(choosedOperator));
            }
            ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
            if (null != isPercent && isPercent) {
                if (!TextUtils.isEmpty(chooseRangeValue)) {
                    chooseValue.append(PercentUtil.valueToPercentString(Integer.parseInt(chooseRangeValue), valueSceheamData.min, valueSceheamData.max));

                    return chooseValue.toString();
                }
            } else if (null != isPercent1 && isPercent1) {
                if (!TextUtils.isEmpty(chooseRangeValue)) {
                    chooseValue.append(PercentUtil.valueToPercent1String(Integer.parseInt(chooseRangeValue), valueSceheamData.min, valueSceheamData.max));

                    return chooseValue.toString();
                }
            } else if (isCountDown) {
                if (!TextUtils.isEmpty(chooseRangeValue)) {
                    chooseValue.append(TimeUtil.formatCountdownSeconds(MicroContext.getApplication(), Integer.parseInt(chooseRangeValue)));

                    return chooseValue.toString();
                }
            }
        }

        if (!TextUtils.isEmpty(chooseRangeValue)) {
            if (wrapper.getType().equals("value")) {
                int originScale = wrapper.getValueSceheamData().getScale();
                double scale = Math.pow(10.0, originScale);
                if (scale == 1) {
                    chooseValue.append("" + chooseRangeValue);
                } else {
                    chooseValue.append(String.format("%." + originScale + "f", Integer.parseInt(chooseRangeValue) / scale));
                }
            } else {
                chooseValue.append(chooseRangeValue);
            }
        }

        // The unit is added only when something was written before it, so a condition with no
        // operator and no chosen value returns an empty string instead of a bare unit.
        if (!TextUtils.isEmpty(chooseValue)) {
            chooseValue.append(wrapper.getValueUnit());
        }

        return chooseValue.toString();
    }

    /**
     * Converts condition list beans into wrappers, returning an empty list for null input. Value
     * properties become type "value"; enum properties become type "enum", with keys and labels
     * copied from the enums map in its iteration order. Any other property leaves the type, detail
     * and ranges empty and sets no schema. The bean's type string serves both as the schema code
     * and as the entity sub id, and the property's JSON is kept as the action detail.
     */
    public static List<ConditionBeanWrapper> buildConditionWrappers(ArrayList<ConditionListBean> actBeen) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen == null) {
            return actionBeanWrappers;
        }

        for (ConditionListBean bean : actBeen) {
            ConditionActionRespBean actionRespBean = new ConditionActionRespBean();
            IProperty property = bean.getProperty();
            SchemaBean schemaBean = new SchemaBean();
            String type = "";
            String acDetail = "";
            List<Object> rangesKey = new ArrayList<>();
            List<String> rangesValue = new ArrayList<>();
            if (property instanceof ValueProperty) {
                ValueProperty valueProperty = (ValueProperty) property;
                String properties = JSON.toJSONString(valueProperty);
                acDetail = properties;
                schemaBean.setProperty(properties);
                schemaBean.setCode(bean.getType());
                schemaBean.setName(bean.getName());
                actionRespBean.setProperty(schemaBean);
                type = "value";
            } else if (property instanceof EnumProperty) {
                EnumProperty enumProperty = (EnumProperty) property;
                String properties = JSON.toJSONString(enumProperty);
                acDetail = properties;
                schemaBean.setProperty(properties);
                schemaBean.setCode(bean.getType());
                schemaBean.setName(bean.getName());
                actionRespBean.setProperty(schemaBean);
                type = "enum";
                enumProperty.getEnums();
                for (Map.Entry<Object, String> entry : enumProperty.getEnums().entrySet()) {
                    rangesKey.add(entry.getKey());
                    rangesValue.add(entry.getValue());
                }
            }
            actionRespBean.setEntitySubId(bean.getType());
            actionRespBean.setEntityType(bean.getEntityType());
            actionRespBean.setEntityName(bean.getEntityName());
            ConditionBeanWrapper conditionBeanWrapper = new ConditionBeanWrapper(actionRespBean);
            conditionBeanWrapper.setType(type);
            conditionBeanWrapper.setRangeKeys(rangesKey);
            conditionBeanWrapper.setRangeValues(rangesValue);
            conditionBeanWrapper.setActDetail(acDetail);
            // 添加扩展信息，温度单位
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            if (conditionBeanWrapper.getExtraInfo() == null) {
                conditionExtraInfoBean.setTempUnit(TempUnitUtil.getTempUnitName());
            } else if (conditionBeanWrapper.getExtraInfo().getTempUnit() == null) {
                conditionExtraInfoBean.setTempUnit(TempUnitUtil.TEMP_UNIT_CELSIUS);
            }
            conditionBeanWrapper.setId(bean.getId());
            conditionBeanWrapper.setExtraInfo(conditionExtraInfoBean);
            conditionBeanWrapper.setOperators(bean.getOperators());
            conditionBeanWrapper.setIconUrl(bean.getNewIcon());
            actionBeanWrappers.add(conditionBeanWrapper);
        }
        return actionBeanWrappers;
    }
}
