/*
 * Base presenter for a screen that lists the conditions a device offers for a scene and turns the
 * user's picks into condition data. The constructor reads the device and scene ids from the
 * intent, registers on the SDK event bus, creates the condition model through the overridable
 * createConditionModel, and parses the device's schema extensions. The model posts to mHandler:
 * what 2 rebuilds the menu through refreshMenu and buildChooseValue, which also record
 * per-condition percent and countdown flags, and what 1 shows an error. Menu clicks open an editor
 * activity, edits come back as a SceneModifyActionEvent, and subclasses turn the chosen state into
 * a TaskTemp with buildTaskTemp.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.event.SceneModifyActionEvent;
import com.tuyasmart.stencil.event.type.SceneModifyActionEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SceneConditionPresenter extends BasePresenter implements ScenePageCloseEvent, SceneModifyActionEvent {

    protected String sceneId;

    /**
     * Schema extensions of the device named by devId, parsed once in the constructor. They decide
     * whether a dp is shown as a percent or a countdown.
     */
    private final Map<String, SchemaExt> schemaMap;
    /**
     * Keyed by String.valueOf(wrapper id), which equals the menu tag. buildChooseValue only ever
     * puts true into these maps, so an absent key reads as null, not false. onMenuItemClick and
     * buildTaskTemp read them.
     */
    protected Map<String, Boolean> percentFlags, percent1Flags, stringFlags, rawFlags;

    protected IConditionListModel conditionModel;

    private IFuncListView funcListView;

    protected final Activity activity;

    protected String devId;

    /**
     * Stays null when the service lookup throws an Error; every use below checks for null first.
     */
    private StatService statService;

    public SceneConditionPresenter(Activity context, IFuncListView view) {
        super(context);
        this.activity = context;
        this.funcListView = view;
        this.devId = context.getIntent().getStringExtra("devId");
        sceneId = context.getIntent().getStringExtra("extra_scene_id");
        // Paired with the unregister in onDestroy; until then both onEvent methods receive bus
        // events.
        TuyaSdk.getEventBus().register(this);
        // activity is already assigned above, so an overriding createConditionModel can use it.
        // Subclass fields are not yet initialized at this point, because this is still the
        // superclass constructor.
        conditionModel = createConditionModel();

        schemaMap = SceneHelper.parseSchemaExtMap(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        percentFlags = new HashMap<>();
        percent1Flags = new HashMap<>();
        stringFlags = new HashMap<>();
        rawFlags = new HashMap<>();

        // An Error from the service lookup is swallowed, leaving statService null so the analytics
        // calls are skipped.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {
        }
    }

    /**
     * Overridable factory called from the constructor; the default model reports to this
     * presenter's mHandler.
     */
    protected IConditionListModel createConditionModel() {
        return new ConditionListModel2(activity, mHandler);
    }

    /**
     * Builds one MenuBean per condition wrapper. The tag holds the wrapper id, which
     * onMenuItemClick parses back, and the subtitle holds the current selection text. Wrappers
     * with a non-empty getMcGroupNames are disabled and show their first group name instead. Null
     * or empty data leaves the view as it is.
     */
    private void refreshMenu() {
        List<ConditionBeanWrapper> data = conditionModel.getConditionBeans();
        if (data != null && !data.isEmpty()) {
            ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();
            List<MenuBean> disableList = new ArrayList<>();
            for (ConditionBeanWrapper wrapper : data) {
                MenuBean menuBean = new MenuBean();
                menuBean.setIcon(wrapper.getIconUrl());
                menuBean.setTitle(wrapper.getName());
                menuBean.setUri("mock");
                menuBean.setTag(String.valueOf(wrapper.getId()));
                menuBean.setData(new IMenuBean());
                // Runs for every wrapper, disabled ones included, because besides the text it
                // fills the percent and countdown flag maps read later.
                String chooseValue = buildChooseValue(wrapper);
                List<String> mcGroupNames = wrapper.getMcGroupNames();
                if (null != mcGroupNames && !mcGroupNames.isEmpty()) {
                    menuBean.setSubTitle(new SpannableString(mcGroupNames.get(0)));
                    menuBean.setDisable(true);
                    disableList.add(menuBean);
                } else {
                    menuBean.setSubTitle(new SpannableString(chooseValue));
                    menuBean.setDisable(false);
                }
                menuBeanArrayList.add(menuBean);
            }
            // disabled items go to the end of the list
            menuBeanArrayList.removeAll(disableList);
            // Each disabled bean sits in both lists, so removing and appending them keeps the
            // enabled items in their original order, followed by the disabled items in their
            // original order.
            menuBeanArrayList.addAll(disableList);
            funcListView.showFuncList(menuBeanArrayList);
        }
    }

    /**
     * For "value" conditions, starts with the operator text. The dp is then checked against
     * schemaMap in this order: percent, percent1, countdown, countdown1. The first match records
     * its flag and, if a range value exists, returns operator plus converted value with no unit.
     * If none of these returns, the value is scaled by the schema and the unit is appended,
     * provided anything was written.
     */
    protected String buildChooseValue(ConditionBeanWrapper wrapper) {
        StringBuilder chooseValue = new StringBuilder();
        if (wrapper.getType().equals("value")) {
            String choosedOperator = wrapper.getChoosedOperator();
            if (!TextUtils.isEmpty(choosedOperator)) {
                chooseValue.append(SceneHelper.getOperatorText(choosedOperator));
            }
        }
        String chooseRangeValue = wrapper.getChooseRangeValue();
        if (PercentUtil.isPercentDp(schemaMap, String.valueOf(wrapper.getDpId()))) {
            percentFlags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                int max = wrapper.getValueSceheamData().getMax();
                int min = wrapper.getValueSceheamData().getMin();
                // The range value is parsed as an int and mapped onto the schema's min..max by
                // PercentUtil.
                String percent = PercentUtil.valueToPercentString(Integer.parseInt(chooseRangeValue), min, max);
                chooseValue.append(percent);
                return chooseValue.toString();
            }
        } else if (PercentUtil.isPercent1Dp(schemaMap, String.valueOf(wrapper.getDpId()))) {
            percent1Flags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                int max = wrapper.getValueSceheamData().getMax();
                int min = wrapper.getValueSceheamData().getMin();
                String percent = PercentUtil.valueToPercent1String(Integer.parseInt(chooseRangeValue), min, max);
                chooseValue.append(percent);
                return chooseValue.toString();
            }

        } else if (SceneHelper.isCountdownDp(schemaMap, String.valueOf(wrapper.getDpId()))) {
            // Countdown dps show the raw text, flagged in stringFlags; countdown1 dps do the same,
            // flagged in rawFlags.
            stringFlags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                chooseValue.append(chooseRangeValue);
                return chooseValue.toString();
            }
        } else if (SceneHelper.isCountdown1Dp(schemaMap, String.valueOf(wrapper.getDpId()))) {
            rawFlags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                chooseValue.append(chooseRangeValue);
                return chooseValue.toString();
            }
        }

        if (!TextUtils.isEmpty(chooseRangeValue)) {
            if (wrapper.getType().equals("value")) {
                int originScale = wrapper.getValueSceheamData().getScale();
                // scale is 10^originScale. E.g. scale 1 and range value "235" print "23.5", then
                // the unit. Scale 0 gives 1, and the text is shown unchanged.
                double scale = Math.pow(10, originScale);
                if (scale == 1) {
                    chooseValue.append(chooseRangeValue);
                } else {
                    chooseValue.append(String.format("%." + originScale + "f", Integer.parseInt(chooseRangeValue) / scale));
                }
            } else {
                chooseValue.append(chooseRangeValue);
            }
        }
        if (!TextUtils.isEmpty(chooseValue)) {
            chooseValue.append(wrapper.getValueUnit());
        }
        return chooseValue.toString();
    }


    public abstract void refreshView();

    /**
     * what 1 shows the Result's error text and what 2 rebuilds the menu; both consume the message
     * by returning true, and other codes go to the base handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                funcListView.showErrorText(result.getError());
                break;
            case 2:
                refreshMenu();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


    public void onMenuItemClick(Activity activity, MenuBean bean) {
        // The tag is the wrapper id set in refreshMenu. A null lookup means the item is not a
        // model condition, and its tag is compared with fixed codes below.
        final ConditionBeanWrapper conditionActionBean = conditionModel.findBeanById(Integer.parseInt(bean.getTag()));
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", sceneId);
        if (null == conditionActionBean) {
            // 12346 adds type 2 and 12347 targets GeofenceSelectActivity. For 12345, or any other
            // unmatched tag, the intent carries only the scene id and no target class.
            if (Integer.parseInt(bean.getTag()) != 12345) {
                if (Integer.parseInt(bean.getTag()) == 12346) {
                    intent.putExtra("type", 2);
                } else if (Integer.parseInt(bean.getTag()) == 12347) {
                    intent.setClass(activity, GeofenceSelectActivity.class);
                } else if (Integer.parseInt(bean.getTag()) == 12348) {
                    // A disabled item only shows a dialog, whose text depends on whether the
                    // current edited scene's actions contain a notify task. An enabled item saves
                    // a manual condition and finishes the screen.
                    if (bean.isDisable()) {
                        List<SceneTask> actions = SceneManagerFacade.getInstance().getCurEditScene().getActions();
                        if (SceneHelper.hasNotifyTask(actions)) {
                            FamilyDialogUtils.showConfirmDialog(SceneConditionPresenter.this.activity, "", SceneConditionPresenter.this.activity.getString(R.string.scene_action_not_support_this_condition), SceneConditionPresenter.this.activity.getString(R.string.ty_confirm), null);
                        } else {
                            FamilyDialogUtils.showConfirmDialog(SceneConditionPresenter.this.activity, "", SceneConditionPresenter.this.activity.getString(R.string.scene_maunal_execute_not_exsit_with_other), SceneConditionPresenter.this.activity.getString(R.string.ty_confirm), null);
                        }
                    } else {
                        saveManualCondition();
                    }
                }
            }
            // 12348 never starts an activity, since it ends in a dialog or in finishing the
            // activity.
            if (Integer.parseInt(bean.getTag()) != 12348) {
                ActivityUtils.startActivity(activity, intent, 0, false);
            }
        } else {
            // "value" wrappers open ConditionValueOperatorActivity with the wrapper serialized as
            // JSON. All other wrappers open ConditionOperateListActivity, or DeviceChooseActivity
            // for entity types 11 and 9.
            if (TextUtils.equals(conditionActionBean.getType(), "value")) {
                if (TextUtils.equals("temp", conditionActionBean.getEntitySubId())) {
                    // Analytics events are sent only when statService was found; which event is
                    // sent depends on the entity sub id.
                    if (null != statService) {
                        statService.event("4iwhgfLMZoYnjqczbMoCZ");
                    }
                }

                intent.setClass(activity, ConditionValueOperatorActivity.class);
                intent.putExtra("extra_scene_id", sceneId);
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(conditionActionBean));
                ActivityUtils.startActivity(activity, intent, 0, false);
            } else {
                if (!TextUtils.isEmpty(conditionActionBean.getEntitySubId())) {
                    if (TextUtils.equals("temp", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4iwhgfLMZoYnjqczbMoCZ");
                        }
                    } else if (TextUtils.equals("humidity", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4wWsQvb9r9pUBE9E8JqIG");
                        }
                    } else if (TextUtils.equals("condition", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4Kutb5ugXFIoXe4USYgZO");
                        }
                    } else if (TextUtils.equals("pm25", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4eKNM64Ea9vOlT2D6GagL");
                        }
                    } else if (TextUtils.equals("aqi", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4xwKXh00EpR2YJTBpPyRR");
                        }
                    } else if (TextUtils.equals("sunsetrise", conditionActionBean.getEntitySubId())) {
                        if (null != statService) {
                            statService.event("4zfFVQu24K1CxKOJLTDBl");
                        }
                    }
                }
                intent.setClass(activity, ConditionOperateListActivity.class);
                // The flag lookups can return null when buildChooseValue never flagged this id. If
                // serialization or the extras throw, the operate data falls back to an empty JSON
                // object.
                if (conditionActionBean.getEntityType() != 11 && conditionActionBean.getEntityType() != 9) {
                    try {
                        intent.putExtra("extra_operate_data", JSONObject.toJSONString(conditionActionBean));
                        intent.putExtra("extra_operate_percent", percentFlags.get(bean.getTag()));
                        intent.putExtra("extra_operate_percent_1", percent1Flags.get(bean.getTag()));
                    } catch (Exception e) {
                        intent.putExtra("extra_operate_data", "{}");
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Entity types 11 and 9 pass their type and sub id instead of the
                        // serialized wrapper, and the class is switched to DeviceChooseActivity.
                        intent.putExtra("type", conditionActionBean.getEntityType());
                        intent.putExtra("entitySubId", conditionActionBean.getEntitySubId());
                        intent.setClass(activity, DeviceChooseActivity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ActivityUtils.startActivity(activity, intent, 0, false);
            }
        }
    }

    /**
     * Adds a condition that has only entity type 99 set, through SceneConditionManager. It then
     * posts index -1 and closes this screen.
     */
    private void saveManualCondition() {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(99);
        SceneConditionManager.getInstance().addCondition(sceneId, condition);
        SceneEventPoster.postIndexSelected(-1);
        activity.finish();
    }


    /**
     * The menu is rebuilt only when the model accepts the edited wrapper, but onConditionChanged
     * runs for every event, so subclasses see each edit.
     */
    public void onEvent(SceneModifyActionEventModel model) {
        if (conditionModel.updateCondition((ConditionBeanWrapper) model.getBean())) {
            refreshMenu();
        }
        onConditionChanged();
    }

    protected abstract void onConditionChanged();

    @Override
    public void onEvent(TypeHolder model) {
        // Any page-close event finishes the host activity.
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the event bus from delivering events to this presenter once it is destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 创建convert的TaskTemp
     */
    protected TaskTemp buildTaskTemp() {
        // Only wrappers with a non-null choose key contribute, each adding one expr entry
        // ["$dp<dpId>", operator, value]. Single-valued fields keep the last chosen wrapper's
        // value: subtitle, icon, and entity type (last non-zero). entitySubIds joins all chosen dp
        // ids with commas, and condType becomes 2 if any chosen wrapper is "raw". With nothing
        // chosen, expr is empty, entity type is 1 and the sub ids are null.
        List<ConditionBeanWrapper> conditionBeanList = conditionModel.getConditionBeans();
        TaskTemp taskTemp;
        String showValue = "";
        String entitySubIds = null;
        int entityType = 1;
        boolean mIsChooseNothing = true;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        // Starts from the app's temperature unit; a chosen wrapper's own non-empty unit or city
        // name overrides it.
        extraInfoBean.setTempUnit(TempUnitUtil.getTempUnitName());
        List<Object> expr = new ArrayList<>();
        String iconUrl = "";
        Integer condType = null;
        for (ConditionBeanWrapper wrapper : conditionBeanList) {
            Object choose = wrapper.getChooseKey();
            if (choose != null) {
                mIsChooseNothing = false;
                // recalculate the entity type
                if (wrapper.getEntityType() != 0) {
                    entityType = wrapper.getEntityType();
                }
                // recalculate the entity sub ids, which split by comma
                String dpId = String.valueOf(wrapper.getDpId());
                entitySubIds = joinValues(entitySubIds, dpId);
                List<Object> temp = new ArrayList<>();
                String type = wrapper.getType();
                temp.add("$dp" + dpId);
                if (!TextUtils.equals(type, "raw")) {
                    temp.add(wrapper.getChoosedOperator());
                    // Calling buildChooseValue here also fills this wrapper's flags, so the
                    // percent lookups below work even before any menu was built; raw wrappers skip
                    // this call and their flags.
                    showValue = wrapper.getName() + ":" + buildChooseValue(wrapper);
                } else {
                    showValue = wrapper.getName();
                    condType = 2;
                }
                ConditionExtraInfoBean extraInfoBean1 = wrapper.getExtraInfo();
                if (extraInfoBean1 != null) {
                    if (!TextUtils.isEmpty(extraInfoBean1.getTempUnit())) {
                        extraInfoBean.setTempUnit(extraInfoBean1.getTempUnit());
                    }
                    if (!TextUtils.isEmpty(extraInfoBean1.getCityName())) {
                        extraInfoBean.setCityName(extraInfoBean1.getCityName());
                    }
                }
                // The percent map is keyed by entitySubIds as accumulated so far, e.g. "3" for the
                // first chosen dp but "1,3" if dp 1 came before. A later percent wrapper replaces
                // the whole map.
                Boolean isPercent = percentFlags.get(String.valueOf(wrapper.getId()));
                if (null != isPercent && isPercent) {
                    int min = wrapper.getValueSceheamData().getMin();
                    int max = wrapper.getValueSceheamData().getMax();
                    String percent = PercentUtil.valueToPercentString(((int) choose), min, max);
                    Map<String, String> percentMap = new HashMap<>();
                    percentMap.put(entitySubIds, percent);
                    extraInfoBean.setPercent(percentMap);
                }

                Boolean isPercent1 = percent1Flags.get(String.valueOf(wrapper.getId()));
                if (null != isPercent1 && isPercent1) {
                    int min = wrapper.getValueSceheamData().getMin();
                    int max = wrapper.getValueSceheamData().getMax();
                    String percent = PercentUtil.valueToPercent1String(((int) choose), min, max);
                    Map<String, String> percentMap = new HashMap<>();
                    percentMap.put(entitySubIds, percent);
                    extraInfoBean.setPercent1(percentMap);
                }

                // Entity type 7 also stores the chosen value as the delay time text.
                if (wrapper.getEntityType() == 7) {
                    extraInfoBean.setDelayTime(String.valueOf(choose));
                }
                // The value type sets the JSON type in expr: "value" adds an Integer (choose 25
                // adds 25, not "25"), "bool" a Boolean, "raw" nothing, and anything else a string.
                if (TextUtils.isEmpty(type)) {
                    temp.add(String.valueOf(choose));
                } else {
                    switch (type) {
                        case "value":
                            temp.add(Integer.valueOf(String.valueOf(choose)));
                            break;
                        case "bool":
                            temp.add(Boolean.valueOf(String.valueOf(choose)));
                            break;
                        case "raw":
                            break;
                        default:
                            temp.add(String.valueOf(choose));
                            break;
                    }
                }
                expr.add(temp);
                iconUrl = wrapper.getIconUrl();
            }
        }
        taskTemp = new TaskTemp();
        taskTemp.setExtraInfo(extraInfoBean);
        taskTemp.setEntityType(entityType);
        taskTemp.setEntitySubIds(entitySubIds);
        taskTemp.setSubTitle(showValue);
        taskTemp.setExpr(expr);
        if (null != condType) {
            taskTemp.setCondType(condType);
        }
        taskTemp.setIconUrl(iconUrl);
        return taskTemp;
    }

    /**
     * An empty or null original returns addStr alone; e.g. joinValues(null, "3") is "3" and
     * joinValues("3", "5") is "3,5".
     */
    protected static String joinValues(String originalStr, String addStr) {
        if (TextUtils.isEmpty(originalStr)) {
            return addStr;
        }
        return originalStr + "," + addStr;
    }

    /**
     * Holder for what buildTaskTemp computes; buildTaskTemp never sets entityId or entityName, so
     * they stay null unless a caller sets them.
     */
    public static class TaskTemp {
        private int entityType;
        private String subTitle;
        private String entitySubIds;
        private List<Object> expr;
        private String entityId;
        private String entityName;
        private ConditionExtraInfoBean extraInfo;
        private String iconUrl;
        /**
         * Boxed so that an unset value (null) differs from a set one; buildTaskTemp sets it only
         * to 2, when a raw condition was chosen.
         */
        private Integer condType;

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitleForTaskList) {
            this.subTitle = subTitleForTaskList;
        }

        public String getEntitySubIds() {
            return entitySubIds;
        }

        public void setEntitySubIds(String entitySubIds) {
            this.entitySubIds = entitySubIds;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public List<Object> getExpr() {
            return expr;
        }

        public void setExpr(List<Object> expr) {
            this.expr = expr;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getEntityId() {
            return entityId;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public ConditionExtraInfoBean getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Integer getCondType() {
            return condType;
        }

        public void setCondType(Integer condType) {
            this.condType = condType;
        }
    }
}
