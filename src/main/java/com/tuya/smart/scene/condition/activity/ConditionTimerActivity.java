/*
 * Lets the user pick a time of day and the repeat days for a timer condition. The activity sets up
 * its pickers, then creates TimerConditionPresenter with itself as view. showTime and showRepeat
 * fill the screen, and getHour and getMinute expose the choice as 24-hour values. In 12-hour mode
 * the hour picker holds 1 to 12 and the meridiem picker supplies the half of the day. Taps on the
 * repeat row and activity results are passed to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Locale;

import unnamed.TimerConditionPresenter;

public class ConditionTimerActivity extends BaseActivity implements View.OnClickListener, IConditionTimerView {

    private TimerConditionPresenter presenter;

    private IConditionTimerView.TimeMode timeMode;

    private RelativeLayout repeatLayout;
    private TextView repeatText;

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker meridiemPicker;

    @Override
    protected String getPageName() {
        return ConditionTimerActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer);
        initToolbar();
        initSaveButton();
        setDisplayHomeAsUpEnabled();
        initViews();
        // The meridiem picker and the repeat row listener need the views from initViews. The
        // presenter is built only after all of them exist.
        initMeridiemPicker();
        initPresenter();

    }

    private void initSaveButton() {
        TextView rightView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The condition is saved before the screen closes.
                presenter.saveCondition();
                finish();
            }
        });
        rightView.setText(getString(R.string.next));
        rightView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void initViews() {
        setTitle(R.string.timer);
        repeatLayout = (RelativeLayout) findViewById(R.id.rl_add_alarm_repeat);
        repeatText = (TextView) findViewById(R.id.tv_add_alarm_repeat_setting);

        meridiemPicker = (NumberPicker) findViewById(R.id.np_meridiem);
        hourPicker = (NumberPicker) findViewById(R.id.np_hour);
        minutePicker = (NumberPicker) findViewById(R.id.np_minute);
    }

    private void initPresenter() {
        presenter = new TimerConditionPresenter(this, this);
    }

    private void initMeridiemPicker() {
        // Two positions: 0 is labelled AM and 1 PM. setTimeValue and getHour rely on this order.
        meridiemPicker.setMaxValue(1);
        meridiemPicker.setMinValue(0);
        meridiemPicker.setValue(0);
        meridiemPicker.disableInput();
        meridiemPicker.setDisplayedValues(new String[]{this.getString(R.string.timer_am), this.getString(R.string.timer_pm)});
        repeatLayout.setOnClickListener(this);
    }

    @Override
    public void showTime(IConditionTimerView.TimeMode mode, boolean isAdd, String time) {
        timeMode = mode;

        if (timeMode == IConditionTimerView.TimeMode.MODE_24) {
            hourPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.US, "%02d", value);
                }
            });
            hourPicker.setMaxValue(23);
            hourPicker.setMinValue(0);
        } else {
            hourPicker.setMaxValue(12);
            hourPicker.setMinValue(1);
        }
        // A starting value of 8; setTimeValue below overwrites both hour and minute.
        hourPicker.setValue(8);

        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(0);

        setTimeValue(time);

    }

    @Override
    public String showRepeat(String days) {
        // Fixed seven-character patterns get named labels, and any other pattern is rendered by
        // CommonUtil.getRepeatString. The method returns the label now displayed.
        if(TextUtils.equals(days, "0111110")) {
            repeatText.setText(R.string.weekday);
        } else if (TextUtils.equals(days, "1000001")) {
            repeatText.setText(R.string.weekend);
        } else if (TextUtils.equals(days, "1111111")) {
            repeatText.setText(R.string.everyday);
        } else if (TextUtils.equals(days, "0000000")) {
            repeatText.setText(R.string.clock_timer_once);
        } else {
            repeatText.setText(CommonUtil.getRepeatString(this, days));
        }
        return repeatText.getText().toString();
    }

    private void setTimeValue(String time) {
        // The string needs at least one colon followed by a number; otherwise the index 1 lookup
        // or parseInt throws.
        String[] timeAll = time.split(":");
        minutePicker.setValue(Integer.parseInt(timeAll[1]));

        // An hour part longer than two characters is cut to its last two, so only the trailing
        // digits count; '0914' becomes 14.
        int hourValue = timeAll[0].length() > 2 ? Integer.parseInt(timeAll[0].substring(timeAll[0].length() - 2, timeAll[0].length())) : Integer.parseInt(timeAll[0]);

        if (timeMode == IConditionTimerView.TimeMode.MODE_12) {
            meridiemPicker.setVisibility(View.VISIBLE);
            // Converts 24-hour to 12-hour: 12 stays 12 PM, 13..23 drop by 12 and become PM, 0
            // becomes 12 AM, and 1..11 stay AM. So 14 shows as 2 PM.
            if (hourValue >= 12) {
                hourValue = hourValue == 12 ? 12 : hourValue - 12;
                meridiemPicker.setValue(1);
            } else {
                hourValue = hourValue == 0 ? 12 : hourValue;
                meridiemPicker.setValue(0);
            }
        } else {
            meridiemPicker.setVisibility(View.GONE);
        }
        hourPicker.setValue(hourValue);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_add_alarm_repeat) {
            presenter.openDayOptions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the presenter after the base class has seen it.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getHour() {
        int hour = hourPicker.getValue();
        // The inverse of setTimeValue: 12 PM gives 12, 2 PM gives 14, 12 AM gives 0, and other AM
        // hours pass through unchanged. In 24-hour mode the picker value is already the hour.
        if (timeMode == IConditionTimerView.TimeMode.MODE_12) {
            if (meridiemPicker.getValue() == 1) {
                hour = hour == 12 ? 12 : hour + 12;
            } else {
                hour = hour == 12 ? 0 : hour;
            }
        }
        return hour;
    }

    @Override
    public int getMinute() {
        return minutePicker.getValue();
    }
}
