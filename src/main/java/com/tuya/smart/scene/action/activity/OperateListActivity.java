/*
 * Lets the user pick the target of one scene action, either from a list of options or with a value
 * picker, and hands the choice to OperateListPresenter when leaving. onCreate builds the list,
 * adapter and pickers before creating the presenter, which drives the screen back through
 * IOperateListView: showOperateList for option lists, or setTimeRange followed by setPosition for
 * values. setTimeRange picks one of four picker layouts from the presenter's mode flags and stores
 * minVal, maxVal and stepVal. setPosition and createOperateItem then reuse those three fields to
 * map raw values to picker positions and back. On back, saveAndExit turns the picker or list state
 * into a value and, when there is one, confirms through the presenter.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.OperateAdapter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.OperateListPresenter;
import unnamed.PercentUtil;
import unnamed.SceneEventPoster;
import unnamed.TimeUtil;

/**
 * Subclasses can change behaviour through the protected hooks setupHomeUp, initViews,
 * initPresenter and getPageName; ConditionOperateListActivity and its subclasses are left out of
 * the save-on-back step.
 */
public class OperateListActivity extends BaseActivity  implements IOperateListView {

    protected RecyclerView recyclerView;
    protected OperateAdapter adapter;
    public OperateListPresenter presenter;
    private NumberPicker integerPicker;
    private LinearLayout timePickerLayout;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker secondPicker;
    private View pickerContainer;
    /**
     * Raw device range and step, set by setTimeRange. They stay 0 until then, and setPosition
     * divides by stepVal, so setTimeRange has to come first.
     */
    protected int minVal = 0;
    protected int maxVal = 0;
    protected int stepVal = 0;
    /**
     * Highest index of the integer picker: 100 in the percent modes, otherwise the number of whole
     * steps between minVal and maxVal.
     */
    private int pickerMaxVal;
    /**
     * Hidden tip that clearOperateList makes visible.
     */
    private TextView humidityTip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_operate_list);
        initToolbar();
        setupHomeUp();
        // Views come before the presenter so that any view callback it makes, such as
        // showOperateList, finds the list and pickers already built.
        initViews();
        initPresenter();
    }

    protected void setupHomeUp() {
        setDisplayHomeAsUpEnabled();
    }

    protected void initPresenter() {
        presenter = new OperateListPresenter(this, this);
        // In task mode refreshView is skipped, so nothing in this method fills the list or
        // pickers.
        boolean editType = presenter.isTaskMode();
        if (!editType)
            presenter.refreshView();

    }

    protected void initViews() {
        pickerContainer = findViewById(R.id.rl_number_picker);
        recyclerView = (RecyclerView) findViewById(R.id.rv_func_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; showOperateList later swaps in the real options.
        List<OperateBean> dataList = new ArrayList<>();
        adapter = new OperateAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        integerPicker = (NumberPicker) findViewById(R.id.np_integer_choose);
        integerPicker.disableInput();
        timePickerLayout = (LinearLayout) findViewById(R.id.ll_nps_time);
        hourPicker = (NumberPicker) findViewById(R.id.np_hour);
        hourPicker.disableInput();
        minutePicker = (NumberPicker) findViewById(R.id.np_minute);
        minutePicker.disableInput();
        secondPicker = (NumberPicker) findViewById(R.id.np_second);
        secondPicker.disableInput();
        // The activity keeps no selection state of its own; taps go to the presenter, and the
        // adapter's chosen bean is read back later by getSelectedKey.
        adapter.setOnItemClickListener(new OperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean operateBean) {
                presenter.onItemClick(operateBean);
            }
        });

        humidityTip = (TextView) findViewById(R.id.tv_humidity_tip);

    }

    protected String getPageName() {
        return "OperateListActivity";
    }

    /**
     * Maps a picker index to the shown value: minVal plus index steps, divided by scale, and
     * capped at maxVal. With minVal 10, stepVal 5, index 3 and scale 10, (10 + 15) / 10 gives 2.5.
     * The cap compares against maxVal as stored, before any scaling.
     */
    public double convertValue(double value, double scale) {
        double showValue = (minVal + value * stepVal);
        showValue = showValue / scale;
        // 数字大于最大值时，取最大值
        if (showValue > maxVal)
            showValue = maxVal;
        return showValue;
    }

    @Override
    public void setTimeRange(int maxVals, int minVals, int step, int originScale) {
        // Switches the screen from the option list to the pickers; showOperateList does the
        // reverse.
        pickerContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        final int[] mMapMaxValues;
        final int[] mMapMinValues;
        minVal = minVals;
        maxVal = maxVals;
        stepVal = step;
        int minValPic = 0;
        // Percent mode: a 0 to 100 picker labelled with %. setPosition and createOperateItem
        // convert between this percentage and the raw range with PercentUtil.
        if (presenter.isPercentMode()) {
            pickerMaxVal = 100;
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                public String format(int value) {
                    return value + "%";
                }
            };
            integerPicker.setVisibility(View.VISIBLE);
            timePickerLayout.setVisibility(View.GONE);
            integerPicker.setFormatter(formatter);
            integerPicker.setMinValue(minValPic);
            integerPicker.setMaxValue(pickerMaxVal);
        } else if (presenter.isPercentModeSecond()) {
            minValPic=1;
            pickerMaxVal = 100;
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                public String format(int value) {
                    return value + "%";
                }
            };
            integerPicker.setVisibility(View.VISIBLE);
            timePickerLayout.setVisibility(View.GONE);
            integerPicker.setFormatter(formatter);
            integerPicker.setMinValue(minValPic);
            integerPicker.setMaxValue(pickerMaxVal);
        } else if (presenter.isSecondToHour()) {
            final int[] max;
            final int[] min;
            // Same position count as the generic branch. The pickers below work in hours, minutes
            // and seconds of step units taken from maxVal and minVal divided by stepVal.
            pickerMaxVal = (maxVal - minVal) / stepVal;
            mMapMaxValues = new int[]{24, 59, 59};
            mMapMinValues = new int[]{0, 0, 0};
            // The upper bound rounds down and the lower bound rounds up, so both stay inside the
            // raw range; with minVal 5 and stepVal 2 the lowest unit is (5 + 1) / 2 = 3, not 2.
            max = TimeUtil.secondsToHms(maxVal / stepVal);
            min = TimeUtil.secondsToHms((minVal + stepVal - 1) / stepVal);
            NumberPicker.Formatter formatter_hour = new NumberPicker.Formatter() {
                public String format(int value) {
                    int temp = value;
                    return temp + "";
                }
            };

            NumberPicker.Formatter formatter_minute = new NumberPicker.Formatter() {
                public String format(int value) {
                    int temp = value;
                    return temp + "";
                }
            };

            NumberPicker.Formatter formatter_second = new NumberPicker.Formatter() {
                public String format(int value) {
                    int temp = value;
                    return temp + "";
                }
            };
            integerPicker.setVisibility(View.GONE);
            timePickerLayout.setVisibility(View.VISIBLE);
            hourPicker.setFormatter(formatter_hour);

            hourPicker.setMinValue(min[0]);
            hourPicker.setMaxValue(max[0]);
            minutePicker.setFormatter(formatter_minute);
            // Minutes are capped by the upper bound only when the hour cannot go above 0.
            // Otherwise the full 0 to 59 range is offered, and the hour listener narrows it when
            // the hour reaches a bound.
            if (max[0] == 0) {
                minutePicker.setMaxValue(max[1]);
                minutePicker.setMinValue(min[1]);
            } else {
                minutePicker.setMinValue(mMapMinValues[1]);
                minutePicker.setMaxValue(mMapMaxValues[1]);
            }
            secondPicker.setFormatter(formatter_second);
            // Same rule for seconds: they are narrowed at the start only when both the hour and
            // the minute upper bounds are 0.
            if (max[0] == 0 && max[1] == 0) {
                secondPicker.setMaxValue(max[2]);
                secondPicker.setMinValue(min[2]);
            } else {
                secondPicker.setMinValue(mMapMinValues[2]);
                secondPicker.setMaxValue(mMapMaxValues[2]);
            }

            // When the hour lands on its upper or lower bound, the minute range shrinks to the
            // matching bound from max or min; any other hour restores 0 to 59.
            hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal == max[0])
                        minutePicker.setMaxValue(max[1]);
                    else {
                        minutePicker.setMaxValue(mMapMaxValues[1]);
                    }
                    if (newVal == min[0])
                        minutePicker.setMinValue(min[1]);
                    else {
                        minutePicker.setMinValue(mMapMinValues[1]);
                    }
                }
            });
            // Seconds are narrowed only when hour and minute both sit on the same side's bound,
            // for example hour max[0] together with minute max[1].
            minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (hourPicker.getValue() == max[0] && (newVal == max[1])) {
                        secondPicker.setMaxValue(max[2]);
                    } else {
                        secondPicker.setMaxValue(mMapMaxValues[2]);
                    }
                    if (hourPicker.getValue() == min[0] && (newVal == min[1])) {
                        secondPicker.setMinValue(min[2]);
                    } else {
                        secondPicker.setMinValue(mMapMinValues[1]);
                    }
                }
            });

        } else {
            // Generic mode: one picker position per step. With minVal 0, maxVal 100 and stepVal 5,
            // the positions run from 0 to 20.
            pickerMaxVal = (maxVal - minVal) / stepVal;
            // originScale is the number of decimal places; the raw value is divided by 10 to that
            // power for display.
            final double scale = Math.pow(10, originScale);

            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                public String format(int value) {
                    // With no decimals the value is cast to int. Otherwise it is printed with
                    // originScale places, so index 3 with stepVal 5, minVal 0 and originScale 1
                    // shows 1.5 followed by the presenter's unit.
                    if (scale == 1) {
                        return ((int) convertValue(value, scale)) + presenter.getUnit();
                    }
                    return String.format("%." + originScale + "f", convertValue(value, scale)) + presenter.getUnit();
                }
            };
            integerPicker.setVisibility(View.VISIBLE);
            timePickerLayout.setVisibility(View.GONE);
            integerPicker.setFormatter(formatter);
            integerPicker.setMinValue(minValPic);
            integerPicker.setMaxValue(pickerMaxVal);
        }
    }

    @Override
    public void setPosition(int position) {
        // Positions below minVal are ignored and leave the picker where it was.
        if (position >= minVal) {
            int valuePosition = 0;
            if (presenter.isPercentMode()) {
                valuePosition = PercentUtil.valueToPercent(position, minVal, maxVal);
                integerPicker.setValue(valuePosition);
            } else if (presenter.isPercentModeSecond()){
                valuePosition = PercentUtil.valueToPercent1(position, minVal, maxVal);
                integerPicker.setValue(valuePosition);
            } else if (presenter.isSecondToHour()) {
                // In time mode the raw value is first divided into step units and then split into
                // hours, minutes and seconds, matching the unit pickers built in setTimeRange.
                int seconds;
                seconds = position / stepVal;
                int[] result = TimeUtil.secondsToHms(seconds);
                hourPicker.setValue(result[0]);
                minutePicker.setValue(result[1]);
                secondPicker.setValue(result[2]);
            } else {
                // Inverse of the generic picker mapping: position 35 with minVal 10 and stepVal 5
                // selects index 5.
                valuePosition = (position - minVal) / stepVal;
                integerPicker.setValue(valuePosition);
            }

        }
    }

    /**
     * Returns null when no list item is chosen, which saveAndExit takes as nothing to confirm.
     */
    protected Object getSelectedKey() {
        OperateBean chooseBean = adapter.getChosenBean();
        if (chooseBean == null) {
            return null;
        }
        Object key = chooseBean.getKey();
        return key;
    }

    public boolean hasChosenItem() {
        return adapter.hasChosen();
    }

    @Override
    public void showOperateList(List<OperateBean> data) {
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(data);
        pickerContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSceneName(String name) {
        setTitle(name);
    }

    @Override
    public Object createOperateItem(boolean isValueType) {
        // Value mode reads the pickers and reverses the mapping set up in setTimeRange; list mode
        // returns the chosen item's key.
        if (isValueType) {
            if (presenter.isPercentMode()) {
                return PercentUtil.percentToValue(integerPicker.getValue(),minVal, maxVal);
            } else if (presenter.isPercentModeSecond()) {
                return PercentUtil.percent1ToValue(integerPicker.getValue(),minVal,maxVal);
            }
            if (presenter.isSecondToHour()) {
                int[] hourNumber = new int[3];
                hourNumber[0] = hourPicker.getValue();
                hourNumber[1] = minutePicker.getValue();
                hourNumber[2] = secondPicker.getValue();
                // The picked hours, minutes and seconds are combined by TimeUtil into step units
                // and multiplied by stepVal to get back a raw value.
                int seconds = TimeUtil.hmsToSeconds(hourNumber);
                return seconds * stepVal;
            }
            // Generic mode: index 5 with minVal 10 and stepVal 5 gives 35, the same value that
            // setPosition mapped to that index.
            int value = minVal + integerPicker.getValue() * stepVal;
            return value;
        } else {
            return getSelectedKey();
        }
    }

    @Override
    public void showGroupNames(List<String> operators) {

    }

    @Override
    public void setSelectedIndex(int selectedLightIndex) {

    }

    @Override
    public int getOperateCount() {
        return 0;
    }

    @Override
    public void refreshList() {

    }

    @Override
    public void showPlace(PlaceFacadeBean place) {

    }

    @Override
    public void showEmptyView() {
        getToolBar().getMenu().clear();
    }

    @Override
    public void showTipText(String groupName) {

    }

    @Override
    public void dismissDialog() {
        // Shows a confirm dialog saying the data point no longer exists. Confirming goes through
        // this class's onBackPressed, so the save step in saveAndExit still runs.
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.scene_dp_not_exist),
                "",
                new FamilyDialogUtils.ConfirmListener() {
                    public void onConfirmClick() {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void clearOperateList() {
        // Only reveals the humidity tip; the list contents are not touched here.
        humidityTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishEditing() {

    }

    @Override
    public String getCurrentTitle() {
        return null;
    }

    @Override
    public void showSaveButton() {
        // Only redraws the list rows; no button is changed here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void goBackToHome() {

    }


    @Override
    public void onBackPressed() {
        // The base back handling runs first and the save step runs after it, so saveAndExit still
        // runs while the activity is on its way out.
        super.onBackPressed();
        finishIfNotCondition();
    }

    public void finishIfNotCondition() {
        // The instanceof check also matches subclasses of ConditionOperateListActivity, so none of
        // them save on back.
        if (!(this instanceof ConditionOperateListActivity))
            saveAndExit();
    }

    public void saveAndExit() {
        // The built value only gates the confirmation, because onConfirm2 takes no argument.
        // Nothing is confirmed or posted when createOperateItem returns null, as happens in list
        // mode with no chosen item.
        boolean isValueType = presenter.isValueMode();
        Object object = createOperateItem(isValueType);
        if (object != null) {
            presenter.onConfirm2();
            SceneEventPoster.postRefreshEvent();
        }
    }

    @Override
    public void finishActivity() {
        // Calls the base back handling directly, which skips this class's onBackPressed and
        // therefore the save step.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown.
        presenter.onDestroy();
    }


}
