/*
 * Drives a screen where the user picks a value for a scene condition or a device action. The
 * constructor reads intent extras. Without an operate wrapper it enters task mode, parses the task
 * and calls the model, and the model replies through mHandler to handleMessage. Message 30001
 * stores the wrapper and calls refreshView, which builds either a value slider or a selectable
 * list. onConfirm2 and onItemClick write the chosen key back into the wrapper. In task mode they
 * then save a condition or action through SceneManagerFacade; otherwise they post the wrapper as
 * an event. The submitting flag lets one of them run per instance.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.SceneDeviceTaskBean;
import com.tuyasmart.stencil.bean.SceneDeviceTaskWapperBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateListPresenter extends BasePresenter {

    /**
     * Null until it comes from the extra_operate_data intent extra or from a 30001 message.
     * refreshView, the click handlers and the save methods all dereference it, so they must run
     * only after it is set.
     */
    protected ActionBeanWrapper operateWrapper;
    protected IOperateListView view;
    protected final Activity activity;
    /**
     * Snapshot of the wrapper's choose key at load time. The save methods read bean.getChooseKey()
     * again instead, so they see the value the click handlers just wrote.
     */
    protected Object chooseKey;
    /**
     * Set only in task mode, from the extra_task_data JSON. saveActionTask dereferences it, so it
     * relies on task mode having been entered.
     */
    private SceneTask sceneTask;
    /**
     * Defaults to -1 when the intent carries no temp id. It is passed unchanged to
     * SceneManagerFacade and SceneEventPoster as the task or condition index.
     */
    protected int tempId = -1;
    protected String devId;
    protected boolean taskMode = false;
    /**
     * These percent and second-to-hour flags come only from intent extras. They are handed to
     * SceneWrapperUtils, which formats the stored and displayed values.
     */
    protected boolean percentMode = false;
    protected boolean percentModeSecond = false;
    protected boolean secondToHour = false;
    protected boolean secondToHourSecond = false;
    protected String sceneId;
    /**
     * When null, buildOperateList leaves conditionType at -1, and the save methods skip copying
     * fields into it before calling updateCondition.
     */
    protected SceneCondition sceneCondition;
    protected String groupId;
    /**
     * Set to true only by buildValueOperate. Both click handlers pass it to view.createOperateItem
     * so the view knows which kind of input to read.
     */
    protected boolean valueMode = false;
    /**
     * Empty until buildValueOperate copies the unit from the value schema.
     */
    protected String unit = "";

    protected IOperateListModel model;

    public boolean isTaskMode() {
        return taskMode;
    }

    public OperateListPresenter(Activity activity, IOperateListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // The model must exist before initData, because task mode calls model.addOperateTask or
        // model.updateOperateTask right away.
        model = new SceneOperateModel(activity, mHandler);
        initData();
    }

    /**
     * Whether extra_operate_data is present decides the mode. A ready wrapper means edit mode with
     * an immediate chooseKey. Its absence means task mode, where the wrapper arrives later via
     * handleMessage.
     */
    protected void initData() {
        operateWrapper = (ActionBeanWrapper) activity.getIntent().getSerializableExtra("extra_operate_data");
        percentMode = activity.getIntent().getBooleanExtra("extra_operate_percent", false);
        percentModeSecond = activity.getIntent().getBooleanExtra("extra_operate_percent_1", false);
        secondToHour = activity.getIntent().getBooleanExtra("extra_operate_second_to_hour", false);
        secondToHourSecond = activity.getIntent().getBooleanExtra("extra_operate_second_to_hour_1", false);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        if (null == operateWrapper) {
            taskMode = true;
            devId = activity.getIntent().getStringExtra("devId");
            groupId = activity.getIntent().getStringExtra("extra_task_goup_id");
            String taskStr = activity.getIntent().getStringExtra("extra_task_data");
            tempId = activity.getIntent().getIntExtra("extra_task_temp_id", -1);
            sceneTask = JSONObject.parseObject(taskStr, SceneTask.class);
            // An empty or missing group id sends the request keyed by devId; otherwise the group
            // id is used with updateOperateTask.
            if (TextUtils.isEmpty(groupId)) {
                model.addOperateTask(devId, sceneTask);
            } else {
                model.updateOperateTask(groupId, sceneTask);
            }
        } else {
            taskMode = false;
            chooseKey = operateWrapper.getChooseKey();
        }
    }

    public boolean isPercentMode() {
        return percentMode;
    }

    public boolean isPercentModeSecond() {
        return percentModeSecond;
    }

    public boolean isSecondToHour() {
        return secondToHour;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 30001:
                Result res = (Result) msg.obj;
                List<ActionBeanWrapper> list = (List<ActionBeanWrapper>) res.getObj();
                operateWrapper = list.get(0);
                if (null != operateWrapper) {
                    chooseKey = operateWrapper.getChooseKey();
                    refreshView();
                }
                break;
            case 30002:
                Result res2 = (Result) msg.obj;
                ToastUtil.shortToast(activity, res2.error);
                break;
            case 30003:
                view.dismissDialog();
                break;
        }
        return super.handleMessage(msg);
    }

    public String getUnit() {
        return unit;
    }

    /**
     * A wrapper of type "value" gets the slider; any other type gets the empty view plus a list.
     * For a humidity condition the list is cleared after it is built. The name is shown in both
     * cases.
     */
    public void refreshView() {
        if (null != operateWrapper.getType() && operateWrapper.getType().equals("value")) {
            buildValueOperate();
        } else {
            showDefaultView();
            buildOperateList();
        }
        if (operateWrapper instanceof ConditionBeanWrapper) {
            if (TextUtils.equals("humidity", ((ConditionBeanWrapper) operateWrapper).getEntitySubId())) {
                view.clearOperateList();
            }
        }
        view.showSceneName(operateWrapper.getName());
    }

    protected void showDefaultView() {
        view.showEmptyView();
    }

    /**
     * titles and keys are parallel lists, so keys needs at least as many entries as titles. When
     * the condition's calType is "duration", a virtual "title:duration" entry is made for each
     * title and appended after all real entries. For example, titles [A, B] give [A, B,
     * A:duration, B:duration]. In all other cases the virtual entries are built but dropped.
     */
    protected void buildOperateList() {
        List<String> titles = operateWrapper.getRangeValues();
        List<Object> keys = operateWrapper.getRangeKeys();
        List<OperateBean> list = new ArrayList<>();
        List<OperateBean> otherList = null;
        ConditionExtraInfoBean extraInfoBean = null;
        int conditionType = -1;
        if (operateWrapper instanceof ConditionBeanWrapper) {
            ConditionBeanWrapper bean = (ConditionBeanWrapper) operateWrapper;
            extraInfoBean = bean.getExtraInfo();
            if (null != extraInfoBean && TextUtils.equals(extraInfoBean.getCalType(), "duration")) {
                otherList = new ArrayList<>();
            }
            if (null != sceneCondition) {
                conditionType = sceneCondition.getEntityType();
            }
        }
        int size = titles.size();
        for (int i = 0; i < size; i++) {
            OperateBean bean = new OperateBean();
            OperateBean bean1 = new OperateBean();
            bean1.setVirtualOperate(true);
            bean.setTitle(titles.get(i));
            bean1.setTitle(titles.get(i) + ":" + activity.getString(R.string.ty_scene_dp_duration));
            Object key = keys.get(i);
            bean.setKey(key);
            bean1.setKey(key);
            // Comparing string forms lets an Integer 1 match a key "1". A null choose key becomes
            // "null" and so matches only a key whose string form is "null".
            if (String.valueOf(operateWrapper.getChooseKey()).equals(String.valueOf(key))) {
                // With extra info present and condition entity type 13, the duration twin is
                // marked chosen instead, and it shows the time window formatted as a countdown.
                if (null != extraInfoBean && 13 == conditionType) {
                    bean1.setChoose(true);
                    bean.setChoose(false);
                    bean1.setVirtualValue(TimeUtil.formatCountdownSeconds(activity, (int) extraInfoBean.getTimeWindow()));
                } else {
                    bean.setChoose(true);
                    bean1.setChoose(false);
                }
                // Entity type 16 casts the choose key to String to build the sun-time subtitle, so
                // that key must be a String.
                if (operateWrapper instanceof ConditionBeanWrapper && ((ConditionBeanWrapper) operateWrapper).getEntityType() == 16) {
                    bean.setSubTitle(SceneConditionManager.getInstance().getSunTimeText(activity, (String) operateWrapper.getChooseKey(), ((ConditionBeanWrapper) operateWrapper).getMinutes()));
                }
            } else {
                bean.setChoose(false);
                bean1.setChoose(false);
            }
            list.add(bean);
            if (null != otherList) {
                otherList.add(bean1);
            }
        }
        if (null != otherList) {
            list.addAll(otherList);
        }
        view.showOperateList(list);
    }

    /**
     * A missing choose key defaults to the schema minimum, so a schema with min 10 opens the
     * slider at 10. The key must parse as an int, or parseInt throws. setTimeRange takes max
     * before min.
     */
    protected void buildValueOperate() {
        valueMode = true;
        ValueSchemaBean bean = operateWrapper.getValueSceheamData();
        if (operateWrapper.getChooseKey() == null) {
            operateWrapper.setChooseKey(bean.getMin());
        }
        int value = Integer.parseInt(String.valueOf(operateWrapper.getChooseKey()));
        int step = bean.getStep();
        int scale = bean.getScale();
        int minValue = bean.getMin();
        int maxValue = bean.getMax();
        view.setTimeRange(maxValue, minValue, step, scale);
        view.setPosition(value);
        unit = bean.getUnit();
    }


    /**
     * Guards against double submission. Nothing here resets it, so after one confirm or item
     * click, later calls on the same instance return at once.
     */
    private  boolean submitting = false;
    /**
     * Task mode routes by subclass. ConditionValueOperator with entity type 3 or 16 goes to
     * saveConditionTask, any other condition to saveConditionDp, and non-condition presenters to
     * saveActionTask. Outside task mode the wrapper is posted instead, and the action path
     * requires it to be a FunctionListBeanWrapper or the cast fails.
     */
    public void onConfirm2() {
        if (submitting) return;
        submitting = true;
        Object value = view.createOperateItem(valueMode);
        operateWrapper.setChooseKey(value);
        if (taskMode) {
            if (this instanceof ConditionValueOperator) {
                ConditionBeanWrapper bean = (ConditionBeanWrapper) operateWrapper;
                if (bean.getEntityType() == 3 || bean.getEntityType() == 16) {
                    saveConditionTask();
                } else {
                    saveConditionDp();
                }
            } else {
                saveActionTask();
            }
        } else {
            if (this instanceof ConditionValueOperator) {
                EventSender.modifySceneTaskAction(operateWrapper);
            } else {
                SceneEventPoster.postFunctionList((FunctionListBeanWrapper) operateWrapper);
            }
        }
    }

    public boolean isValueMode() {
        return valueMode;
    }

    /**
     * Always saves or posts as an action, never as a condition, and then closes the activity. The
     * value comes from view.createOperateItem.
     */
    public void onItemClick(OperateBean bean) {
        if (submitting) return;
        submitting = true;
        Object value = view.createOperateItem(valueMode);
        // selecting the already chosen item clears the choice
        if (value != null && operateWrapper.getChooseKey() != null && (TextUtils.equals(String.valueOf(value), String.valueOf(operateWrapper.getChooseKey())))) {
            operateWrapper.setChooseKey(null);
        } else {
            operateWrapper.setChooseKey(value);
        }
        if (taskMode) {
            saveActionTask();
        } else {
            SceneEventPoster.postFunctionList((FunctionListBeanWrapper) operateWrapper);
        }
        view.finishActivity();
    }

    public void onStart() {

    }

    /**
     * Returns without saving when the choose key is null. Entity type 16 builds the expression by
     * hand, with cityId from the entity id, the choose key mapped to the minutes, and type set to
     * the key. For a key k and 30 minutes that gives {cityId: id, k: 30, type: k}. Any other type
     * delegates to SceneWrapperUtils with the "$" prefix and keeps entity type 3.
     */
    public void saveConditionTask() {
        ConditionBeanWrapper bean = (ConditionBeanWrapper) operateWrapper;
        boolean mIsChooseNothing = true;
        String value = "";
        Object chooseKey = bean.getChooseKey();
        int entityType = 3;
        String entitySubId = null;
        String entityId = "";
        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
        String valueStr = "";
        List<Object> cdExpr = new ArrayList<>();
        String entityName = null;
        String entityIcon = "";
        if (chooseKey != null) {
            mIsChooseNothing = false;
            if (16 == bean.getEntityType()) {
                entityType = 16;
                entityId = "sunsetriseTimer";
                entitySubId = "sunsetriseTimer";
                Map<String, Object> instantTask = new HashMap<>();
                instantTask.put("cityId", bean.getEntityId());
                // Concatenating with "" turns a non-String choose key into a string map key.
                instantTask.put(chooseKey + "", bean.getMinutes());
                instantTask.put("type", chooseKey);
                cdExpr.add(instantTask);
                valueStr = activity.getString(R.string.scene_sunsetrise) + ":" + bean.getShowValue();
            } else {
                entitySubId = bean.getEntitySubId();
                entityId = bean.getEntityId();
                conditionExtraInfoBean = SceneWrapperUtils.buildConditionExtraInfo(bean, percentMode, percentModeSecond, chooseKey, entitySubId);
                value = SceneWrapperUtils.getConditionChooseValue(bean, percentMode, percentModeSecond);
                valueStr = bean.getName() + ":" + value;
                cdExpr = SceneWrapperUtils.buildConditionExpression(bean, chooseKey, "$", entitySubId);
            }
            entityName = bean.getEntityName();
            entityIcon = bean.getIconUrl();
        }
        if (mIsChooseNothing) return;
        // Fields are copied only when a condition object exists. updateCondition and the index
        // event are called either way, with the same tempId.
        if (null != sceneCondition) {
            sceneCondition.setEntityId(entityId);
            sceneCondition.setExpr(cdExpr);
            sceneCondition.setEntityName(entityName);
            sceneCondition.setEntitySubIds(entitySubId);
            sceneCondition.setEntityType(entityType);
            sceneCondition.setExtraInfo(conditionExtraInfoBean);
            sceneCondition.setExprDisplay(valueStr);
            sceneCondition.setIconUrl(entityIcon);
        }
        SceneManagerFacade.getInstance().updateCondition(sceneId, sceneCondition, tempId);
        SceneEventPoster.postIndexSelected(tempId);
    }

    /**
     * Builds a data-point condition. The sub id is the dp id as a string, the expression uses the
     * "$dp" prefix and the entity id is devId. A null choose key returns before anything is saved.
     */
    public void saveConditionDp() {
        ConditionBeanWrapper bean = (ConditionBeanWrapper) operateWrapper;
        boolean mIsChooseNothing = true;
        String entitySubId = null;
        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
        String value = "";
        String valueStr = "";//详情列表显示的文字
        String entityIcon = "";
        List<Object> cdExpr = new ArrayList<>();
        Object chooseKey = bean.getChooseKey();
        if (chooseKey != null) {
            mIsChooseNothing = false;
            entitySubId = String.valueOf(bean.getDpId());
            conditionExtraInfoBean = SceneWrapperUtils.buildConditionExtraInfo(bean, percentMode, percentModeSecond, chooseKey, entitySubId);
            // For a "raw" dp, only the name is shown and no value text is added.
            if (TextUtils.equals(bean.getType(), "raw")) {
                valueStr = bean.getName();
            } else {
                value = SceneWrapperUtils.getConditionChooseValue(bean, percentMode, percentModeSecond);
                valueStr = bean.getName() + ":" + value;
            }
            cdExpr = SceneWrapperUtils.buildConditionExpression(bean, chooseKey, "$dp", entitySubId);
            entityIcon = bean.getIconUrl();
        }
        if (mIsChooseNothing) return;
        if (null != sceneCondition) {
            sceneCondition.setIconUrl(entityIcon);
            sceneCondition.setEntityId(devId);
            sceneCondition.setExpr(cdExpr);
            sceneCondition.setEntitySubIds(entitySubId);
            // An entity type of 0 is stored as 1; any other type is kept as is.
            sceneCondition.setEntityType(bean.getEntityType() == 0 ? 1 : bean.getEntityType());
            if (null != conditionExtraInfoBean) {
                sceneCondition.setExtraInfo(conditionExtraInfoBean);
            }
            sceneCondition.setExprDisplay(valueStr);
        }
        SceneManagerFacade.getInstance().updateCondition(sceneId, sceneCondition, tempId);
        SceneEventPoster.postIndexSelected(tempId);
    }

    /**
     * Needs sceneTask, so it only works in task mode. A null choose key leaves mSelectMap empty,
     * and an empty map from buildActionValueEntry returns as well, so nothing is saved in either
     * case. On success, the executor property, extra property and display map are written into
     * sceneTask before setTaskAt stores it at tempId.
     */
    public void saveActionTask() {
        Map<String, Object> mSelectMap = new HashMap<>();
        Map<String, List<String>> actionDisplay;
        Map<String, Object> extraProperty = sceneTask.getExtraProperty();
        String value = "";
        String taskStr = "";//列表显示的文字
        // An existing extra property map is passed to fillActionExtraProperty, and a new map is
        // used when the task has none.
        if (null == extraProperty) {
            extraProperty = new HashMap<>();
        }
        ActionBeanWrapper bean = operateWrapper;
        Object chooseKey = bean.getChooseKey();
        actionDisplay = new HashMap<>();
        if (chooseKey != null) {
            mSelectMap = SceneWrapperUtils.buildActionValueEntry(bean, chooseKey);
            value = SceneWrapperUtils.buildActionShowValue(activity, bean, percentMode, percentModeSecond, secondToHour);
            taskStr = value;
            actionDisplay = SceneWrapperUtils.buildActionValueMap(activity, bean, percentMode, percentModeSecond, secondToHour, secondToHourSecond);
            extraProperty = SceneWrapperUtils.fillActionExtraProperty(bean, percentMode, percentModeSecond, secondToHour, secondToHourSecond, extraProperty);
        }
        if (mSelectMap.isEmpty()) return;
        SceneDeviceTaskWapperBean sceneDeviceTaskWapperBean = new SceneDeviceTaskWapperBean();
        SceneDeviceTaskBean sceneDeviceTaskBean = buildDeviceTaskBean(taskStr);
        sceneDeviceTaskWapperBean.setDeviceTaskBean(sceneDeviceTaskBean);
        // For group dp tasks the entity id is parsed as a long, so a non-numeric id throws. The
        // group's name and icon then replace the device's title and icon when they are non-empty.
        if (TextUtils.equals(sceneTask.getActionExecutor(), "deviceGroupDpIssue")) {
            String groupId = sceneTask.getEntityId();
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(groupId));
            if (!TextUtils.isEmpty(groupBean.getName())) {
                sceneDeviceTaskWapperBean.getDeviceTaskBean().setTitle(groupBean.getName());
            }
            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                sceneDeviceTaskWapperBean.getDeviceTaskBean().setIconUrl(groupBean.getIconUrl());
            }
        }
        sceneDeviceTaskWapperBean.setTempId(tempId);
        sceneTask.setExtraProperty(extraProperty);
        sceneTask.setExecutorProperty(mSelectMap);
        sceneTask.setActionDisplayNew(actionDisplay);
        sceneDeviceTaskWapperBean.setTask(sceneTask);
        SceneManagerFacade.getInstance().setTaskAt(sceneId, sceneTask, tempId);
        SceneEventPoster.postTabSelected(tempId);
    }

    /**
     * Returns an empty bean when devId matches no cached device. A BLE mesh device is checked with
     * DeviceOnlineUtil and other devices with getIsOnline. An online device keeps no status text.
     */
    protected SceneDeviceTaskBean buildDeviceTaskBean(String task) {
        SceneDeviceTaskBean sceneDeviceTaskBean = new SceneDeviceTaskBean();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            sceneDeviceTaskBean.setDevId(devId);
            sceneDeviceTaskBean.setTitle(deviceBean.getName());
            sceneDeviceTaskBean.setSubTitle(task);
            sceneDeviceTaskBean.setIconUrl(deviceBean.getIconUrl());
            if (deviceBean.isBleMesh()) {
                if (!DeviceOnlineUtil.isDeviceOnline(deviceBean)) {
                    sceneDeviceTaskBean.setStatus(activity.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else if (!deviceBean.getIsOnline()) {
                sceneDeviceTaskBean.setStatus(activity.getString(R.string.ty_smart_scene_device_offline));
            }
        }
        return sceneDeviceTaskBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
