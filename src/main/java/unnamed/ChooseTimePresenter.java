/*
 * Presents a time picker for a scene condition and saves the picked value back into the scene.
 * init reads the launch extras and takes one of three paths: it sets a duration range directly,
 * shows a countdown wrapper that was supplied, or passes the countdown condition to the
 * operate-list model; in that last case handleMessage's 40001 case later fills conditionBean and
 * calls showCondition. saveCondition builds or updates the SceneCondition with an expression and
 * display text, then hands it to SceneManagerFacade with sceneId and tempId. conditionBean,
 * editCondition and condType are set by init and read by saveCondition, so init must run first.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.view.IChooseTimeView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimePresenter extends BasePresenter {
    private Activity activity;
    private IChooseTimeView timeView;
    /**
     * Decoded from the "conditionWraper" extra or replaced by a 40001 message; saveCondition reads
     * its entity, dp id, operators and chosen values, so it must be non-null before saving.
     */
    private ConditionBeanWrapper conditionBean;
    private String sceneId;
    private SceneCondition editCondition; //编辑条件
    /**
     * Template id from the extras, -1 when absent, passed unchanged to
     * SceneManagerFacade.updateCondition.
     */
    private int tempId;
    /**
     * "duration" or "countdown" selects the init branch; in saveCondition anything other than
     * "countdown" takes the duration path.
     */
    private String condType;
    /**
     * Set only in showCondition from an extra; true selects the hour-minute picker instead of the
     * full range.
     */
    private boolean secondToHour = false;
    protected String devId;
    protected IOperateListModel operateListModel;
    protected SceneCondition sceneCondition;

    public ChooseTimePresenter(Activity activity, IChooseTimeView iView) {
        this.activity = activity;
        this.timeView = iView;
        this.operateListModel = new SceneOperateModel(activity, mHandler);
    }

    public void init() {
        // Parsed first because the countdown branch below treats a null wrapper as "not supplied".
        conditionBean = (ConditionBeanWrapper) JSONObject.parseObject(activity.getIntent()
                .getStringExtra("conditionWraper"), ConditionBeanWrapper.class);
        // Only a non-empty task extra is decoded, so editCondition stays null for a new condition
        // and saveCondition then builds one from conditionBean.
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("extra_task_data"))) {
            editCondition = (SceneCondition) JSONObject.parseObject(activity.getIntent().getStringExtra("extra_task_data"),
                    SceneCondition.class);
        }
        condType = activity.getIntent().getStringExtra("condType");
        tempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");

        // Duration takes its title and bounds straight from the extras, and both bounds default to
        // 0. A maxSeconds of 1800 is below 3600 and gets the minute-second picker, while 7200 gets
        // hour-minute.
        if (TextUtils.equals(condType, "duration")) {
            String title = activity.getIntent().getStringExtra("title");
            timeView.setTitleText(title);
            long maxTime = activity.getIntent().getLongExtra("maxSeconds", 0);
            long minTime = activity.getIntent().getLongExtra("timeWindow", 0);
            if (maxTime < 3600L) {
                timeView.setMinuteSecondRange(maxTime, minTime);
            } else {
                timeView.setHourMinuteRange(maxTime, minTime);
            }
        } else if (TextUtils.equals(condType, "countdown")) {
            // With no supplied wrapper, the condition is decoded from the task extra and handed to
            // the operate-list model, together with devId when that extra is present.
            if (conditionBean == null) {
                sceneCondition = (SceneCondition) JSONObject.parseObject(activity.getIntent().getStringExtra("extra_task_data"),
                        SceneCondition.class);
                devId = activity.getIntent().getStringExtra("devId");
                if (TextUtils.isEmpty(devId)) {
                    operateListModel.addCondition(sceneCondition);
                } else {
                    operateListModel.addConditionWithId(sceneCondition, devId);
                }

            } else {
                showCondition();
            }
        }
    }

    public void showCondition() {
        timeView.setTitleText(conditionBean.getName());
        String choosedOperator = conditionBean.getChoosedOperator();
        List<String> operators = conditionBean.getOperators();
        timeView.showOperators(choosedOperator, operators);
        secondToHour = activity.getIntent().getBooleanExtra("extra_operate_second_to_hour", false);
        long maxTime = conditionBean.getValueSceheamData().getMax();
        // The initial value is the schema minimum unless a key was already chosen; a chosen key is
        // turned to text and parsed as an int, so it must be numeric, e.g. 300 gives 300.
        long minTime = conditionBean.getChooseKey() == null ? (long) conditionBean.getValueSceheamData().getMin() : Integer.parseInt(String.valueOf(conditionBean.getChooseKey()));
        if (secondToHour) {
            timeView.setHourMinuteRange(maxTime, minTime);
        } else {
            timeView.setFullRange(maxTime, minTime);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 40001 replaces conditionBean with the Result's object and redraws; 40002 shows the
        // Result's error only when it is non-empty. Both then go on to the base handler.
        switch (msg.what) {
            case 40001:
                Result result = (Result) msg.obj;
                conditionBean = (ConditionBeanWrapper) result.getObj();
                showCondition();
                break;
            case 40002:
                result = (Result) msg.obj;
                if (null != result && !TextUtils.isEmpty(result.getError())) {
                    timeView.showToast(result.getError());
                }
                break;
        }
        return super.handleMessage(msg);
    }

    public void saveCondition(long timeMinute) {
        // For a new condition the entity data is copied from conditionBean; the name prefers the
        // device name from the SDK's local device data and falls back to the wrapper's name when
        // no device matches.
        if (editCondition == null) {
            editCondition = new SceneCondition();
            editCondition.setEntityId(conditionBean.getEntityId());
            String entitId = conditionBean.getEntityId();
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entitId);
            if (null != devBean) {
                editCondition.setEntityName(devBean.getName());
            } else {
                editCondition.setEntityName(conditionBean.getEntityName());
            }
            editCondition.setCondType(conditionBean.getCondType());
            editCondition.setEntitySubIds(String.valueOf(conditionBean.getDpId()));
        }
        List<Object> expr = new ArrayList<Object>();
        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
        if (TextUtils.equals(condType, "countdown")) {
            // A negative selection index returns without saving or finishing, so the screen stays
            // open.
            int position = timeView.getSelectedIndex();
            if (position < 0) {
                return;
            }
            // The operator is taken at the picker index only when operators exist; otherwise the
            // previously chosen operator is kept.
            if (null != conditionBean.getOperators() && conditionBean.getOperators().size() > 0) {
                conditionBean.setChoosedOperator(conditionBean.getOperators().get(position));
            }
            conditionBean.setChooseKey(timeMinute);
            editCondition.setEntityType(1);

            ConditionExtraInfoBean extraInfoBean = conditionBean.getExtraInfo();
            // The temperature unit starts as the app's current unit and is replaced by the
            // wrapper's own unit when that is non-empty; the city name is copied only when
            // present.
            conditionExtraInfoBean.setTempUnit(TempUnitUtil.getTempUnitName());
            if (extraInfoBean != null) {
                if (!TextUtils.isEmpty(extraInfoBean.getTempUnit())) {
                    conditionExtraInfoBean.setTempUnit(extraInfoBean.getTempUnit());
                }
                if (!TextUtils.isEmpty(extraInfoBean.getCityName())) {
                    conditionExtraInfoBean.setCityName(extraInfoBean.getCityName());
                }
            }
            editCondition.setExtraInfo(conditionExtraInfoBean);
            buildCountdownExpr(expr);
            editCondition.setExpr(expr);
            // Display text is the wrapper name, a colon, then getDisplayValue's operator text and
            // formatted range value.
            String showValue = conditionBean.getName() + ":" + getDisplayValue(conditionBean);
            editCondition.setExprDisplay(showValue);
        } else {
            // The non-countdown path stores the picked value as the extra info's time window with
            // calType "duration"; the display text quotes chooseRangeValue, adds the duration
            // label and formats the value as countdown seconds after an int cast.
            editCondition.setEntityType(13);

            conditionExtraInfoBean.setCalType("duration");
            conditionExtraInfoBean.setTimeWindow(timeMinute);
            editCondition.setExtraInfo(conditionExtraInfoBean);
            buildDurationExpr(expr);
            editCondition.setExpr(expr);
            editCondition.setExprDisplay("\"" + conditionBean.getChooseRangeValue() + "\"" + activity.getString(R.string.ty_scene_dp_duration) + ": " + TimeUtil.formatCountdownSeconds(activity, (int) timeMinute));
        }
        // The condition is stored before the selection reset and refresh events are posted and the
        // activity closes.
        SceneManagerFacade.getInstance().updateCondition(sceneId, editCondition, tempId);
        SceneEventPoster.postIndexSelected(-1);
        SceneEventPoster.postRefreshEvent();
        activity.finish();
    }

    /**
     * Operator text is prepended only when an operator was chosen; chooseRangeValue must parse as
     * an int because formatCountdownSeconds takes it as seconds.
     */
    private String getDisplayValue(ConditionBeanWrapper bean) {

        StringBuilder chooseValue = new StringBuilder();
        String operatorChoose = bean.getChoosedOperator();

        if (!TextUtils.isEmpty(operatorChoose)) {
            chooseValue.append(SceneHelper.getOperatorText(operatorChoose));
        }
        String chooseKey = bean.getChooseRangeValue();

        chooseValue.append(TimeUtil.formatCountdownSeconds(activity, Integer.parseInt(chooseKey)));

        return chooseValue.toString();
    }

    /**
     * Adds one three-element entry; with dp id 5, operator "<" and key 60 the list becomes
     * [["$dp5", "<", 60]].
     */
    private void buildCountdownExpr(List<Object> expr) {

        List<Object> exprInner = new ArrayList<Object>();
        exprInner.add("$dp" + conditionBean.getDpId());
        exprInner.add(conditionBean.getChoosedOperator());
        exprInner.add(conditionBean.getChooseKey());

        expr.add(exprInner);
    }

    /**
     * Wraps an equality test on the dp in a condCalculate step against $calObj and requires that
     * step to be true; with dp id 3 and key "1" the result is [[["$dp3", "==", "1"],
     * "condCalculate", "$calObj"], "==", true].
     */
    private void buildDurationExpr(List<Object> expr) {
        List<Object> dpObj = new ArrayList<>();//{"$dp1","==","1"}
        dpObj.add("$dp" + conditionBean.getDpId());
        dpObj.add("==");
        dpObj.add(conditionBean.getChooseKey());

        List<Object> calOneIten = new ArrayList<>();
        calOneIten.add(dpObj);
        calOneIten.add("condCalculate");
        calOneIten.add("$calObj");

        List<Object> calTwoItem = new ArrayList<>();
        calTwoItem.add(calOneIten);
        calTwoItem.add("==");
        calTwoItem.add(true);

        expr.add(calTwoItem);
    }
}
