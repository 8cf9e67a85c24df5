/*
 * Lets the user set a condition's value or pick one of its options, then save it, building on
 * OperateListActivity. ConditionValueOperator is installed as presenter and drives the screen
 * through view callbacks. setTimeRange swaps the option list for a number picker whose positions
 * map to raw values, showGroupNames fills the operator picker, and showPlace or showTipText fill
 * the location row. setPosition and createOperateItem convert between raw values and picker
 * positions in opposite directions, using the minVal, maxVal and stepVal stored by setTimeRange.
 * The save button checks location and selection first.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

import unnamed.ConditionValueOperator;
import unnamed.PercentUtil;
import unnamed.SceneEventPoster;
import unnamed.SceneHelper;

public class ConditionOperateListActivity extends OperateListActivity implements IOperateListView {


    private TextView saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initPresenter() {
        this.presenter = new ConditionValueOperator(this, this);
        boolean editType = this.presenter.isTaskMode();
        // refreshView runs at once only when the presenter is not in task mode.
        if(!editType) {
            this.presenter.refreshView();
        }

    }

    @Override
    public void setupHomeUp() {
        super.setupHomeUp();
        this.saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            public void onClick(View v) {
                ConditionValueOperator presenter = (ConditionValueOperator) ConditionOperateListActivity.this.presenter;
                // A non-empty location subtitle is required only when the presenter reports a
                // device entity; otherwise this check passes. If it fails, a no-city toast is
                // shown and nothing is saved.
                if (!TextUtils.isEmpty(locationItem.getSubtitle()) || !presenter.isDeviceEntity()) {
                    // In value mode createOperateItem returns a boxed number and is never null, so
                    // hasChosenItem decides. In option mode a null selected key also blocks
                    // saving.
                    if(createOperateItem(presenter.isValueMode()) != null && hasChosenItem()) {
                        // Saving comes before the activity finishes, and the refresh event is
                        // posted last.
                        saveAndExit();
                        finishIfNotCondition();
                        finish();
                        SceneEventPoster.postRefreshEvent();
                    } else {
                        // A custom toast with the choose-a-condition message, shown only when the
                        // window manager is available.
                        LayoutInflater inflater = LayoutInflater.from(ConditionOperateListActivity.this);
                        final View toastRoot = inflater.inflate(R.layout.scene_view_toast, (ViewGroup)null);
                        TextView tv_suc = (TextView)toastRoot.findViewById(R.id.tv_suc);
                        tv_suc.setText(ConditionOperateListActivity.this.getString(R.string.scene_please_choose_condition));
                        Toast familyToast = new Toast(ConditionOperateListActivity.this);
                        ToastNougat.hook(familyToast);
                        WindowManager wm = (WindowManager) getSystemService("window");
                        if (wm != null) {
                            int height = wm.getDefaultDisplay().getHeight();
                            // Placed from the top at half the screen height less 120dp. On a
                            // 1920-pixel display where 120dp is 360 px, y = 960 - 360 = 600.
                            familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(ConditionOperateListActivity.this, 120f));
                            familyToast.setDuration(Toast.LENGTH_SHORT);
                            familyToast.setView(toastRoot);
                            familyToast.show();
                        }
                    }
                } else {
                    ToastUtil.showToast(ConditionOperateListActivity.this, R.string.ty_smart_scene_nocity);
                }
            }
        });
        this.saveButton.setText(this.getString(R.string.next));
        this.saveButton.setContentDescription(this.getString(R.string.auto_test_toolbar_menu));
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // With nothing to choose, the save button is hidden. The null check covers a call made
        // before setupHomeUp has created the button.
        if(null != this.saveButton) {
            this.saveButton.setVisibility(View.GONE);
        }

    }


    public boolean isLocationEmpty() {
        return TextUtils.isEmpty(this.locationItem.getSubtitle());
    }

    private View numberPickerContainer;
    private NumberPicker integerPicker;
    private NumberPicker operatorPicker;
    private View durationLayout;
    private AdaptiveItemView locationItem;

    @Override
    public void initViews() {
        super.initViews();
        this.numberPickerContainer = this.findViewById(R.id.rl_condition_number_picker);
        this.integerPicker = (NumberPicker)this.findViewById(R.id.np_condition_integer_choose);
        this.operatorPicker = (NumberPicker)this.findViewById(R.id.np_condition_operater_choose);
        // Both pickers are scroll-only, with typing disabled.
        this.operatorPicker.disableInput();
        this.integerPicker.disableInput();
        this.locationItem = (AdaptiveItemView)this.findViewById(R.id.aiv_location);
        this.locationItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the location row hands control to presenter.onStart. In this class, only
                // showPlace and showTipText set the row's subtitle.
                presenter.onStart();
            }
        });
        this.durationLayout = this.findViewById(R.id.rl_duration);
    }



    /**
     * The upper bound last applied to integerPicker: 100 in both percent modes, otherwise the
     * number of steps between minVal and maxVal.
     */
    private int pickerMaxValue = 0;

    @Override
    public void setTimeRange(int maxValue, int minValue, int scale, final int precision) {
        this.minVal = minValue;
        this.maxVal = maxValue;
        this.stepVal = scale;
        // Scale factor for the display formatter. Precision 0 gives 1.0, which switches the
        // formatter to whole numbers.
        final double i = Math.pow(10.D, precision);
        int border;
        NumberPicker.Formatter formatter;
        if(this.presenter.isPercentMode()) {
            // First percent mode: positions 0 to 100, shown with a percent sign.
            pickerMaxValue = 100;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };
            border = 0;
        } else if(this.presenter.isPercentModeSecond()) {
            // The second percent mode differs only in starting at 1, so 0% cannot be picked.
            border = 1;
            pickerMaxValue = 100;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };
        } else {
            // Each picker position is one step, so min 0, max 1000, step 5 gives positions 0..200.
            // Integer division drops a trailing partial step, and a step of 0 throws.
            pickerMaxValue = (this.maxVal - this.minVal) / this.stepVal;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // Precision 0 prints the converted value as an integer; otherwise it uses that
                    // many decimals, so precision 2 gives %.2f. The unit is appended in both
                    // cases. The decimal pattern uses the default locale, so the separator may be
                    // a comma.
                    return i == 1.0D
                            ? String.valueOf((int)convertValue(value, i)) + presenter.getUnit()
                            : String.format("%." + precision + "f", convertValue(value, i))
                            + presenter.getUnit();
                }
            };
            border = 0;
        }

        // Setting a range always replaces the option list with the number picker.
        this.setViewGone(this.recyclerView);
        this.setViewVisible(this.numberPickerContainer);
        this.integerPicker.setFormatter(formatter);
        this.integerPicker.setMinValue(border);
        this.integerPicker.setMaxValue(pickerMaxValue);
    }

    @Override
    public String getPageName() {
        return "ConditionOperateListActivity";
    }

    @Override
    public void setPosition(int position) {
        int stepCount = 0;
        // Values below minVal leave the picker at position 0.
        if(position >= this.minVal) {
            if(this.presenter.isPercentMode()) {
                stepCount = PercentUtil.valueToPercent(position, this.minVal, this.maxVal);
            } else if (this.presenter.isPercentModeSecond()) {
                stepCount = PercentUtil.valueToPercent1(position, this.minVal, this.maxVal);
            } else {
                // Rounds down to the step below. With min 0 and step 5, value 37 selects position
                // 7, which createOperateItem reads back as 35.
                stepCount = (position - this.minVal) / this.stepVal;
            }
        }

        this.integerPicker.setValue(stepCount);
    }


    @Override
    public Object createOperateItem(boolean isValueType) {
        // Value mode turns the picker position back into a raw value, split by mode the same way
        // as setPosition. Otherwise the selected option key is returned.
        if(isValueType) {
            if(this.presenter.isPercentMode()) {
                return PercentUtil.percentToValue(this.integerPicker.getValue(), this.minVal, this.maxVal);
            } else {
                return this.presenter.isPercentModeSecond()
                        ? PercentUtil.percent1ToValue(this.integerPicker.getValue(), this.minVal, this.maxVal)
                        : this.minVal + this.integerPicker.getValue()
                        * this.stepVal;
            }
        } else {
            return this.getSelectedKey();
        }
    }



    @Override
    public void showGroupNames(List<String> operatorList) {
        super.showGroupNames(operatorList);
        // An empty list leaves the operator picker's range and labels untouched.
        if(!operatorList.isEmpty()) {
            this.operatorPicker.setMinValue(0);
            // Positions are indices into operatorList, so setSelectedIndex and getOperateCount
            // both work in those indices.
            this.operatorPicker.setMaxValue(operatorList.size() - 1);
            String[] chooseOperatorList = SceneHelper.getOperatorTexts(operatorList);
            this.operatorPicker.setDisplayedValues(chooseOperatorList);
        }

    }

    @Override
    public void setSelectedIndex(int position) {
        this.operatorPicker.setValue(position);
    }

    @Override
    public int getOperateCount() {
        // Returns the operator picker's current position, not a count.
        return this.operatorPicker.getValue();
    }

    @Override
    public void refreshList() {
        this.setViewVisible(this.locationItem);
    }

    @Override
    public void showPlace(PlaceFacadeBean place) {
        super.showPlace(place);
        // Only the city is shown. This subtitle is what the save check, isLocationEmpty and
        // getCurrentTitle read.
        this.locationItem.setSubtitle(place.getCity());
    }

    @Override
    public void showTipText(String string) {
        this.locationItem.setSubtitle(string);
    }

    @Override
    public void finishEditing() {
        this.locationItem.setTitle(R.string.ty_smart_positioning_city);
    }

    @Override
    public String getCurrentTitle() {
        return this.locationItem.getSubtitle();
    }

    @Override
    public void showSaveButton() {
        // Only asks the inherited list adapter to redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void goBackToHome() {
        adapter.resetChoices();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;

            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only when the presenter is a ConditionValueOperator, which is what
        // initPresenter installs.
        if(this.presenter instanceof ConditionValueOperator) {
            ((ConditionValueOperator)this.presenter).handleActivityResult(requestCode, resultCode, data);
        }

    }
}
