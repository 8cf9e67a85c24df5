package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneModifyFunctionEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class SceneFuncListPresenter extends BasePresenter implements SceneModifyFunctionEvent, ScenePageCloseEvent {
    protected final Activity activity;
    private IFuncListView funcListView;
    protected String groupName;
    protected boolean isGroup;
    protected long groupId;
    protected List<String> selectedDps;
    protected String devId;
    protected IActionListModel actionListModel;
    public SceneTask sceneTask = null;
    /**
     * 已选中的动作.
     */
    protected List<String> selectedIds;
    protected String sceneId;

    private Map<String, SchemaExt> schemaMap;

    private Map<String, Boolean> percentFlags;
    private Map<String, Boolean> percentAltFlags;
    private Map<String, Boolean> secondToHourFlags;
    private Map<String, Boolean> secondToHourAltFlags;
    /**
     * 当前动作列表是否处于编辑状态.
     */
    private boolean editMode = false;
    public int taskTempId;
    public SceneFuncListPresenter(Activity context, IFuncListView view) {
        super(context);
        this.activity = context;
        this.funcListView = view;
        // The presence of task data alone selects edit mode. In that case the scene id and temp id
        // (default -1) are read, and the group name and preselected dps are not.
        String taskData = context.getIntent().getStringExtra("extra_task_data");
        if (!TextUtils.isEmpty(taskData)) {
            sceneTask = JSONObject.parseObject(taskData, SceneTask.class);
            sceneId = context.getIntent().getStringExtra("extra_scene_id");
            taskTempId = context.getIntent().getIntExtra("extra_task_temp_id", -1);
            editMode = true;
        } else {
            groupName = context.getIntent().getStringExtra("extra_group_name");
            sceneId = context.getIntent().getStringExtra("extra_scene_id");
            selectedDps = (List<String>) context.getIntent().getSerializableExtra("extra_has_select_dps");
        }
        // Both modes read the group fields. A missing group id defaults to 0 and a missing flag
        // defaults to non-group.
        groupId = context.getIntent().getLongExtra("extra_group_id", 0);
        isGroup = context.getIntent().getBooleanExtra("extra_is_group", false);
        devId = context.getIntent().getStringExtra("devId");
        actionListModel = new ActionListModel(context, mHandler, isGroup);
        // The presenter is registered for bus events here and unregistered in onDestroy.
        TuyaSdk.getEventBus().register(this);
        selectedIds = new ArrayList<>();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The schema map comes from the device for devId and drives every percent and countdown
        // check in getDisplayValue.
        schemaMap = SceneHelper.parseSchemaExtMap(dev);
        percentFlags = new HashMap<>();
        percentAltFlags = new HashMap<>();
        secondToHourFlags = new HashMap<>();
        secondToHourAltFlags = new HashMap<>();
    }

    public abstract void initData();

    private ArrayList<MenuBean> menuBeans = new ArrayList<>();

    private void refreshMenu() {
        List<ActionBeanWrapper> data = actionListModel.getActionList();
        if (null != data && !data.isEmpty()) {
            ArrayList<MenuBean> unSelected = new ArrayList<>();
            ArrayList<MenuBean> selected = new ArrayList<>();

            for (ActionBeanWrapper wrapper : data) {
                MenuBean menuBean = new MenuBean();
                menuBean.setTitle(wrapper.getName());
                menuBean.setUri("mock");

                menuBean.setTag(String.valueOf(wrapper.getId()));
                menuBean.setData(new IMenuBean());
                String chooseValue = getDisplayValue(wrapper);

                if (wrapper instanceof FunctionListBeanWrapper) {
                    FunctionListBeanWrapper functionListBeanWrapper = (FunctionListBeanWrapper) wrapper;

                    if (null != functionListBeanWrapper.getExtraProperty() && !TextUtils.isEmpty(functionListBeanWrapper.getExtraProperty().getRgba())) {
                        chooseValue = "RGB:" + functionListBeanWrapper.getExtraProperty().getRgba();
                    }
                }

                menuBean.setSubTitle(new SpannableString(chooseValue));
                if (null != selectedDps && selectedDps.contains(String.valueOf(wrapper.getDpId()))) {
                    // The id is recorded once, before the duplicate check.
                    if (!selectedIds.contains(String.valueOf(wrapper.getId()))) {
                        selectedIds.add(String.valueOf(wrapper.getId()));
                    }
                    boolean isExist = false;
                    for (MenuBean bean : selected) {
                        if (bean.getTag().equals(String.valueOf(wrapper.getId()))) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        selected.add(menuBean);
                    }
                } else {
                    boolean isExist = false;
                    for (MenuBean bean : unSelected) {
                        if (bean.getTag().equals(String.valueOf(wrapper.getId()))) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        unSelected.add(menuBean);
                    }
                }
            }
            // Unselected items come first, followed by items whose dp was passed in
            // extra_has_select_dps. Items are de-duplicated by tag only within each of the two
            // groups.
            menuBeans.clear();
            menuBeans.addAll(unSelected);
            menuBeans.addAll(selected);
            // menuBeans is cleared and rebuilt here, so each refresh replaces what is shown.
            funcListView.showFuncList(menuBeans);
        }
        // The first item that ends up with a non-empty subtitle has its dialog opened straight
        // away through onMenuItemClick; only one dialog is opened.
        for (MenuBean menuBean : menuBeans) {
            if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
                onMenuItemClick(menuBean);
                break;
            }
        }
    }

    private String getDisplayValue(ActionBeanWrapper wrapper) {
        //按 dp 类型格式化显示值
        String chooseValue = wrapper.getChooseRangeValue();
        if (PercentUtil.isPercentDp(schemaMap, String.valueOf(wrapper.getDpId()))) {
            // These flags record the dp's display kind under the wrapper id. onMenuItemClick reads
            // them later, so getDisplayValue must run for a wrapper before its dialog is opened.
            // Entries are only ever set to true and are never removed.
            percentFlags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                // Integer.parseInt throws on any non-integer text, so chooseValue must hold a
                // whole number for the percent, countdown and value branches.
                chooseValue = PercentUtil.valueToPercentString(Integer.parseInt(chooseValue), wrapper.getValueSceheamData().getMin(), wrapper.getValueSceheamData().getMax());
            }
        } else if (PercentUtil.isPercent1Dp(schemaMap, String.valueOf(wrapper.getDpId()))) {
            percentAltFlags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = PercentUtil.valueToPercent1String(Integer.parseInt(chooseValue), wrapper.getValueSceheamData().getMin(), wrapper.getValueSceheamData().getMax());
            }
        } else if (SceneHelper.isCountdownDp(schemaMap, String.valueOf(wrapper.getDpId()))) {
            secondToHourFlags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = TimeUtil.formatCountdownSeconds(activity, Integer.parseInt(chooseValue));
            }
        } else if (SceneHelper.isCountdown1Dp(schemaMap, String.valueOf(wrapper.getDpId()))) {
            secondToHourAltFlags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = TimeUtil.formatCountdownSeconds(activity, Integer.parseInt(chooseValue));
            }
        } else if (!TextUtils.isEmpty(chooseValue) && wrapper.getType().equals("value")) {
            ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
            if (null != valueSceheamData) {
                // A positive scale shifts the decimal point. For example, scale 2, raw "1234" and
                // unit "°C" give 1234 / 10^2 = "12.34°C". With scale 0 the raw text is kept as it
                // is and the unit is appended.
                if (valueSceheamData.getScale() > 0) {
                    double tranScale = Math.pow(10, valueSceheamData.getScale());
                    chooseValue = String.format("%." + valueSceheamData.getScale() + "f", (Integer.parseInt(chooseValue) / tranScale)) + valueSceheamData.getUnit();
                } else {
                    chooseValue = chooseValue + valueSceheamData.getUnit();
                }
            }
        }
        return chooseValue;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Message 1201 rebuilds the menu from the model and 1202 shows the model's error. Both
        // count as handled.
        switch (msg.what) {
            case 1201:
                refreshMenu();
                break;
            case 1202:
                Result result = (Result) msg.obj;
                funcListView.showToast(result.getError());
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


    public abstract void saveTask();


    protected List<SceneTask> buildSceneTasks() {
        List<SceneTask> sceneTaskList = new ArrayList<>();
        Iterator iter = executorProperties.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            HashMap<String, Object> executor = (HashMap<String, Object>) entry.getValue();
            // A fresh copy of the stored executor map is handed to the task.
            HashMap<String, Object> executorNew = new HashMap<>();
            for (Map.Entry<String, Object> executorEntry : executor.entrySet()) {
                executorNew.put(executorEntry.getKey(), executorEntry.getValue());
            }
            SceneTask task;
            if (editMode) {
                // In edit mode every entry reuses the single task parsed from the intent. Each
                // pass replaces that task's executor property, so the same instance is added once
                // per entry.
                task = sceneTask;
                task.setExecutorProperty(executorNew);
            } else {
                task = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, executorNew);
                if (isGroup) {
                    task.setEntityId(String.valueOf(groupId));
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    if (!TextUtils.isEmpty(groupName)) {
                        task.setEntityName(groupName);
                    }
                    if (null != groupBean && !TextUtils.isEmpty(groupBean.getIconUrl())) {
                        task.setDevIcon(groupBean.getIconUrl());
                    }
                    // A group task targets the group id as its entity and uses the group dp
                    // executor. The name and icon are set only when they are available.
                    task.setActionExecutor("deviceGroupDpIssue");
                }
            }

            // New extra keys are merged into any extra property the task already has, and the new
            // values win on the same key. An empty extra map still sets the property it found or
            // created.
            if (extraProperties.containsKey(entry.getKey())) {
                Map<String, Object> extraProperty = task.getExtraProperty();
                if (null == extraProperty) {
                    extraProperty = new HashMap<>();
                }
                Map<String, Object> extraNew = extraProperties.get(entry.getKey());
                if (!extraNew.isEmpty()) {
                    for (Map.Entry<String, Object> en : extraNew.entrySet()) {
                        extraProperty.put(en.getKey(), en.getValue());

                    }
                }

                task.setExtraProperty(extraProperty);
            }

            if (actionMaps.containsKey(entry.getKey())) {
                task.setActionDisplayNew(actionMaps.get(entry.getKey()));
            }
            sceneTaskList.add(task);
        }
        return sceneTaskList;
    }

    /**
     * 为菜单项弹出对应的设置对话框.
     *
     * @param bean
     */
    public void onMenuItemClick(MenuBean bean) {

        // The tag holds the wrapper id as text, so a non-numeric tag throws here.
        List<ActionBeanWrapper> wrapperList = actionListModel.getActionListByType(Integer.parseInt(bean.getTag()));

        if (wrapperList.isEmpty()) {
            return;
        }
        ActionBeanWrapper wrapper = wrapperList.get(0);
        if (wrapper instanceof FunctionListBeanWrapper) {


            // Function type 0 opens a single value or choice dialog. Type 1 opens the light dialog
            // with every wrapper returned for this id, and any other type opens nothing.
            if (((FunctionListBeanWrapper) wrapper).getFunctionType() == 0) {
                // A wrapper with no recorded flag counts as false for every kind.
                boolean isPercent = percentFlags.get(bean.getTag()) == null ? false : percentFlags.get(bean.getTag());
                boolean isPercent1 = percentAltFlags.get(bean.getTag()) == null ? false : percentAltFlags.get(bean.getTag());
                boolean isSecondToHour = secondToHourFlags.get(bean.getTag()) == null ? false : secondToHourFlags.get(bean.getTag());
                boolean isSecondToHour1 = secondToHourAltFlags.get(bean.getTag()) == null ? false : secondToHourAltFlags.get(bean.getTag());
                showValueDialog((FunctionListBeanWrapper) wrapper, isPercent, isPercent1, isSecondToHour, isSecondToHour1);
            } else if (((FunctionListBeanWrapper) wrapper).getFunctionType() == 1) {
                List<FunctionListBeanWrapper> functionListBeanWrappers = new ArrayList<>();
                for (ActionBeanWrapper wrap : wrapperList) {
                    if (wrap instanceof FunctionListBeanWrapper) {
                        functionListBeanWrappers.add((FunctionListBeanWrapper) wrap);
                    }
                }
                showLightDialog(functionListBeanWrappers);
            }
        }
    }

    List<OperateBean> operateBeans = new ArrayList<>();

    private void showValueDialog(final FunctionListBeanWrapper wrapper, final boolean isPercent, final boolean isPercent1, final boolean isSecondToHour, final boolean isSecondToHour1) {
        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(wrapper.getName());

        AbsContentTypeViewBean contentTypeBean;
        contentViewPagerBean.setShowFooter(true);
        if (null != wrapper.getType() && wrapper.getType().equals("value")) {
            if (isSecondToHour) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN);
                contentTypeBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();
                ((ContentTypeCountDownBean) contentTypeBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) contentTypeBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) contentTypeBean).setTime(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                ((ContentTypeCountDownBean) contentTypeBean).setNeedStartCounting(false);

            } else if (isSecondToHour1) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN_HM);
                contentTypeBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();
                ((ContentTypeCountDownBean) contentTypeBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) contentTypeBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) contentTypeBean).setTime(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                ((ContentTypeCountDownBean) contentTypeBean).setNeedStartCounting(false);

            } else {

                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
                contentTypeBean = new ContentTypeSeekBarBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();
                ((ContentTypeSeekBarBean) contentTypeBean).setMax(valueSchemaBean.getMax());
                ((ContentTypeSeekBarBean) contentTypeBean).setMin(valueSchemaBean.getMin());
                ((ContentTypeSeekBarBean) contentTypeBean).setStep(valueSchemaBean.getStep());
                ((ContentTypeSeekBarBean) contentTypeBean).setScale(valueSchemaBean.getScale());
                ((ContentTypeSeekBarBean) contentTypeBean).setCurrent(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                // Seek bar type 2 is used for percent dps and type 3 for the alternate percent
                // kind. Only the plain type 0 shows the schema unit.
                if (isPercent) {
                    ((ContentTypeSeekBarBean) contentTypeBean).setType(2);
                } else if (isPercent1) {
                    ((ContentTypeSeekBarBean) contentTypeBean).setType(3);
                } else {
                    ((ContentTypeSeekBarBean) contentTypeBean).setType(0);
                    ((ContentTypeSeekBarBean) contentTypeBean).setUnit(valueSchemaBean.getUnit());
                }
            }
        } else {

            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
            contentTypeBean = new ContentTypeSingleChooseBean();
            operateBeans = buildOperateBeans(wrapper);
            String[] items = new String[operateBeans.size()];
            // This stays -1 when no option matches the current choice.
            int chooseItem = -1;
            for (int i = 0; i < operateBeans.size(); i++) {
                OperateBean bean = operateBeans.get(i);
                items[i] = bean.getTitle();
                if (bean.isChoose()) {
                    chooseItem = i;
                }
            }
            ((ContentTypeSingleChooseBean) contentTypeBean).setChooseItem(chooseItem);
            ((ContentTypeSingleChooseBean) contentTypeBean).setItems(items);

        }


        contentViewPagerBean.setContentTypeViewBean(contentTypeBean);
        final List<OperateBean> dialogOperateBeans = operateBeans;
        List<ContentViewPagerBean> contentViewPagerBeans = new ArrayList<>();
        contentViewPagerBeans.add(contentViewPagerBean);

        Dialog dialog = FamilyDialogUtils.showBottomTabDialog(activity, contentViewPagerBeans, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object value) {
                try {
                    Object chooseValue;
                    if (null != wrapper.getType() && wrapper.getType().equals("value")) {
                        chooseValue = value;
                    } else {
                        // For single-choose dialogs the returned value is the row index. It maps
                        // back to a key through the list built when this dialog was opened.
                        chooseValue = dialogOperateBeans.get((Integer) value).getKey();
                    }

                    wrapper.setChooseKey(chooseValue);
                    for (MenuBean menuBean : menuBeans) {
                        String tag = menuBean.getTag();
                        long id = wrapper.getId();
                        if (Long.parseLong(tag) == id) {
                            menuBean.setSubTitle(new SpannableString(getDisplayValue(wrapper)));
                        }
                    }
                    funcListView.showFuncList(menuBeans);

                    Map<String, Object> extraProperty = new HashMap<>();
                    Map<String, Object> executorProperty = new HashMap<>();
                    Map<String, List<String>> actionMap = new HashMap<>();

                    // Each confirm replaces this wrapper's earlier entries in all three maps,
                    // because they are keyed by wrapper id.
                    extraProperty = SceneWrapperUtils.fillActionExtraProperty(wrapper, isPercent, isPercent1, isSecondToHour, isSecondToHour1, extraProperty);
                    executorProperty = SceneWrapperUtils.buildActionValueEntry(wrapper, chooseValue);
                    actionMap = SceneWrapperUtils.buildActionValueMap(activity, wrapper, isPercent, isPercent1, isSecondToHour, isSecondToHour1);

                    extraProperties.put(wrapper.getId(), extraProperty);
                    executorProperties.put(wrapper.getId(), executorProperty);
                    actionMaps.put(wrapper.getId(), actionMap);

                    // In edit mode a confirm saves immediately. In create mode the stored maps
                    // wait for saveTask.
                    if (editMode) {
                        saveTask();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    funcListView.showToast(e.toString());
                    return false;
                }
                return true;
            }

            @Override
            public boolean onCancel(Object value) {
                // In edit mode this page exists only to edit one task, so leaving the dialog in
                // any way also closes the page.
                if (editMode) {
                    exitPage();
                }
                return true;
            }
        });
        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (editMode) {
                        exitPage();
                    }
                }
            });
        }
    }

    private List<OperateBean> buildOperateBeans(FunctionListBeanWrapper wrapper) {
        List<String> rangeValues = wrapper.getRangeValues();
        List<Object> rangeKeys = wrapper.getRangeKeys();
        List<OperateBean> titleList = new ArrayList<>();
        int len = rangeValues.size();
        for (int i = 0; i < len; i++) {
            OperateBean bean = new OperateBean();
            bean.setTitle(rangeValues.get(i));
            // rangeKeys is read at the same index as rangeValues, so it must be at least as long
            // as rangeValues.
            Object key = rangeKeys.get(i);
            bean.setKey(key);
            // Keys are compared as strings, so an Integer 1 matches "1". A null chooseKey compares
            // as "null".
            if (String.valueOf(wrapper.getChooseKey()).equals(String.valueOf(key))) {
                bean.setChoose(true);
            } else {
                bean.setChoose(false);
            }
            titleList.add(bean);
        }
        return titleList;
    }

    private void showLightDialog(final List<FunctionListBeanWrapper> wrapperList) {
        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(wrapperList.get(0).getName());
        contentViewPagerBean.setShowFooter(true);
        // The dialog reads three current values and two max/min pairs. Unset slots stay 0.
        float[] currents = new float[3];
        int[] maxs = new int[2];
        int[] mins = new int[2];
        int valMax = 255;
        int valMin = 27;

        for (FunctionListBeanWrapper wrapper : wrapperList) {
            // Non-editable wrappers do not affect the dialog's ranges or starting values. On
            // confirm they still get their default value written.
            if (!wrapper.getEditable()) {
                continue;
            }
            Object chooseKey = wrapper.getChooseKey();
            String valueType = wrapper.getValueType();

            if (valueType.equals("color2")) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_NEW);
                if (chooseKey == null) {
                    currents = HsvColorUtil.parseHsvCompact("000003e803e8");
                } else {
                    currents = HsvColorUtil.parseHsvCompact((String) chooseKey);
                }
                maxs[0] = 1000;
                maxs[1] = 1000;
                mins[0] = 0;
                mins[1] = 0;
            } else if (valueType.equals("color1")) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_OLD);
                if (chooseKey == null) {
                    currents = HsvColorUtil.parseHsvFromHex("ff00000000ffff");
                } else {
                    currents = HsvColorUtil.parseHsvFromHex((String) chooseKey);
                }
                maxs[0] = 255;
                // This reads valMax as it stands at this point in the loop: 255 unless a "bright"
                // wrapper earlier in the list already replaced it with the schema max. The order
                // of wrapperList therefore changes the color1 range.
                maxs[1] = valMax;
                mins[0] = 0;
                mins[1] = valMin;
            } else {
                int max = 0;
                int min = 0;
                if (null != wrapper.getValueSceheamData()) {
                    max = wrapper.getValueSceheamData().getMax();
                    min = wrapper.getValueSceheamData().getMin();
                }

                if (valueType.equals("bright")) {
                    // A schema max of 0, which also happens when the wrapper has no value schema,
                    // falls back to 255.
                    valMax = max == 0 ? valMax : max;
                    // The lower bound is the raw value for 1 percent of the schema range, not the
                    // schema min itself.
                    valMin = PercentUtil.percentToValue(1, min, max);
                    // Brightness sets the white-light type only when no type was chosen yet. Color
                    // and temperature wrappers overwrite the type whatever came before.
                    if (contentViewPagerBean.getContentType() == null) {
                        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
                    }
                    if (chooseKey == null) {
                        currents[0] = (float) valMax;
                    } else {

                        currents[0] = Float.valueOf(chooseKey + "");
                    }
                    maxs[0] = valMax;
                    mins[0] = valMin;
                } else if (valueType.equals("light_temp")) {
                    contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_BAT);
                    if (chooseKey == null) {
                        currents[1] = (float) min;
                    } else {

                        currents[1] = Float.valueOf(chooseKey + "");
                    }
                    maxs[1] = max;
                    mins[1] = min;
                }
            }
        }

        ContentTypeLightBean lightBean = new ContentTypeLightBean();
        lightBean.setColorCurrent(currents);
        lightBean.setColorMax(maxs);
        lightBean.setColorMin(mins);


        contentViewPagerBean.setContentTypeViewBean(lightBean);
        // If no wrapper set a type, for example because all were skipped, the white-light
        // brightness dialog is used.
        if (null == contentViewPagerBean.getContentType()) {
            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
        }
        List<ContentViewPagerBean> contentViewPagerBeans = new ArrayList<>();
        contentViewPagerBeans.add(contentViewPagerBean);
        Dialog dialog = FamilyDialogUtils.showBottomTabDialog(activity, contentViewPagerBeans, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object value) {
                ContentTypeLightBackBean backBean = (ContentTypeLightBackBean) value;
                // The menu item is found by matching its tag to the first wrapper's id.
                for (MenuBean menuBean : menuBeans) {
                    if (Long.parseLong(menuBean.getTag()) == wrapperList.get(0).getId()) {
                        menuBean.setSubTitle(new SpannableString("RGB:" + HsvColorUtil.hsvToHex(backBean.getPointHSV())));
                    }
                }
                funcListView.showFuncList(menuBeans);

                Map<String, Object> extraProperty = new HashMap<>();
                Map<String, Object> executorProperty = new HashMap<>();
                extraProperty.put("rgba", HsvColorUtil.hsvToHex(backBean.getPointHSV()));

                for (FunctionListBeanWrapper wrapper : wrapperList) {
                    ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                    extraPropertyBean.setRgba(HsvColorUtil.hsvToHex(backBean.getPointHSV()));


                    if (wrapper.getValueType().equals("color1")) {
                        executorProperty.put(String.valueOf(wrapper.getDpId()), HsvColorUtil.encodeColorAndHsv(backBean.getPointHSV(), backBean.getValueHSV()));
                        // functionCode is shared across the loop, so the last color or brightness
                        // wrapper decides it. A light_temp wrapper never sets it.
                        extraProperty.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (wrapper.getValueType().equals("color2")) {
                        executorProperty.put(String.valueOf(wrapper.getDpId()), HsvColorUtil.encodeHsvInts(backBean.getValueHSV()));
                        extraProperty.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (wrapper.getValueType().equals("bright")) {
                        executorProperty.put(String.valueOf(wrapper.getDpId()), backBean.getBrightness());
                        extraProperty.put("functionCode", "white_light");
                        extraPropertyBean.setFunctionCode("white_light");
                    } else if (wrapper.getValueType().equals("light_temp")) {
                        executorProperty.put(String.valueOf(wrapper.getDpId()), backBean.getTemp());
                    } else if (!wrapper.getEditable()) {
                        executorProperty.put(String.valueOf(wrapper.getDpId()), wrapper.getDefaultValue());
                    }
                    //同步最新的extra和executor回wrapper
                    wrapper.setExtraProperty(extraPropertyBean);
                    // Each wrapper's choice is synced from the executor map. A wrapper that
                    // matched no branch gets null.
                    wrapper.setChooseKey(executorProperty.get(String.valueOf(wrapper.getDpId())));
                }
                // The light result is stored under the first wrapper's id only. The other
                // wrappers' dp values all travel inside this one executor map, and no action map
                // entry is recorded for it.
                extraProperties.put(wrapperList.get(0).getId(), extraProperty);
                executorProperties.put(wrapperList.get(0).getId(), executorProperty);

                if (editMode) {
                    saveTask();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object value) {
                if (editMode) {
                    exitPage();
                }
                return true;
            }
        });
        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (editMode) {
                        exitPage();
                    }
                }
            });
        }
    }


    /**
     * These three maps are keyed by wrapper id and are filled on dialog confirm. buildSceneTasks
     * makes one task per executorProperties entry and looks up the extra and action entries by the
     * same key.
     */
    private Map<Long, Map<String, Object>> extraProperties = new HashMap<>();
    private Map<Long, Map<String, Object>> executorProperties = new HashMap<>();
    private Map<Long, Map<String, List<String>>> actionMaps = new HashMap<>();

    public boolean isEditMode() {
        return editMode;
    }


    public void exitPage() {
        // The refresh event is posted before the page finishes.
        SceneEventPoster.postRefreshEvent();
        funcListView.finishActivity();
    }

    @Override
    public void onEvent(TypeHolder model) {
        activity.finish();
    }

    @Override
    public void onEvent(FunctionBeanHolder model) {
        // The menu is rebuilt only when the model reports that the bean changed, but the task is
        // saved either way.
        if (actionListModel.checkActionValid(model.getBean())) {
            refreshMenu();
        }
        saveTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in the constructor, so no events reach the presenter
        // after it is destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }
}
