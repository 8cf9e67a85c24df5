/*
 * Screen for choosing when a scene is effective: one of four periods (all day, daytime, night,
 * custom), a location, and repeat weekdays. A row click goes through selectTimeInterval, which
 * checks one box and resets the times for preset periods. The custom row opens a picker dialog
 * that writes startTime and endTime and redraws the label. EffectivePeriodPresenter is built last
 * in onCreate and gets this activity, which implements the IEffectivePeriodView getters and
 * setters. Saving is refused for daytime or night when no location is known; otherwise save is
 * called and the screen closes.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.edit.view.IEffectivePeriodView;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.timepicker.OnTimePickerChangeListener;
import com.tuya.smart.uispecs.component.timepicker.SETimerPicker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.TimeZone;

import unnamed.EffectivePeriodPresenter;
import unnamed.TimeUtil;

public class EffectivePeriodActivity extends BaseActivity implements View.OnClickListener, IEffectivePeriodView {

    private TextView cityNameView;
    private CheckBoxWithAnim allDayCheckBox;
    private CheckBoxWithAnim dayCheckBox;
    private CheckBoxWithAnim nightCheckBox;
    private CheckBoxWithAnim customCheckBox;
    private CheckBoxWithAnim[] checkBoxes;
    private TextView repeatTextView;
    private TextView customTimeTextView;
    /**
     * Start of the period as a time string; selecting any preset period sets it to "00:00", and
     * the custom picker overwrites it on every change.
     */
    private String startTime;
    private String endTime;
    private String tempStartTime = "";
    private String tempEndTime = "";
    /**
     * Holds "allDay", "daytime", "night" or "custom", or null until a row is clicked or
     * setTimeInterval runs; the save button checks it.
     */
    private String timeInterval;
    private EffectivePeriodPresenter presenter;
    /**
     * Zone id shown as a GMT offset in the custom label; updateTimeText replaces it with the
     * device default, setTimeZone with a given id.
     */
    private String timeZoneId;


    @Override
    protected String getPageName() {
        return EffectivePeriodActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPresenter runs after initViews, so the check boxes and text views that the view
        // methods write to already exist when the presenter is built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_effective_period);
        initToolbar();
        initSaveButton();
        setDisplayHomeAsUpEnabled();
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new EffectivePeriodPresenter(this, this);
    }

    @Override
    public void showToast(String s) {
        super.showToast(s);
    }

    private void initViews() {
        setTitle(R.string.scene_valid_time);
        cityNameView = (TextView) findViewById(R.id.tv_city_name);
        repeatTextView = (TextView) findViewById(R.id.tv_add_period_repeat_setting);


        allDayCheckBox = (CheckBoxWithAnim) findViewById(R.id.checkbox_all_day);
        // Only the surrounding rows take clicks; the boxes just show the current choice, set
        // through selectTimeInterval.
        allDayCheckBox.setClickable(false);
        dayCheckBox = (CheckBoxWithAnim) findViewById(R.id.checkbox_day);
        dayCheckBox.setClickable(false);
        nightCheckBox = (CheckBoxWithAnim) findViewById(R.id.checkbox_night);
        nightCheckBox.setClickable(false);
        customCheckBox = (CheckBoxWithAnim) findViewById(R.id.checkbox_custom);
        customCheckBox.setClickable(false);
        customTimeTextView = (TextView) findViewById(R.id.tv_custom);
        // The order must match the indices used by selectTimeInterval and setTimeInterval: 0 all day,
        // 1 day, 2 night, 3 custom.
        checkBoxes = new CheckBoxWithAnim[]{allDayCheckBox, dayCheckBox, nightCheckBox, customCheckBox};
        findViewById(R.id.fl_location).setOnClickListener(this);
        findViewById(R.id.rl_all_day).setOnClickListener(this);
        findViewById(R.id.rl_day).setOnClickListener(this);
        findViewById(R.id.rl_night).setOnClickListener(this);
        findViewById(R.id.rl_custom).setOnClickListener(this);
        findViewById(R.id.fl_add_period_repeat).setOnClickListener(this);
    }

    private void initSaveButton() {
        TextView next = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Daytime and night periods depend on a location
                if ((TextUtils.equals(timeInterval, "daytime") || TextUtils.equals(timeInterval, "night")) && TextUtils.isEmpty(cityNameView.getText().toString()) && TextUtils.isEmpty(presenter.getCityId2())) {
                    // The check passes if either the shown city name or the presenter's city id is
                    // non-empty; all day and custom periods save with no location.
                    showToast(R.string.scene_effective_period_err);
                } else {
                    presenter.save();
                    // The screen finishes right after save returns.
                    finish();
                }

            }
        });
        next.setText(getString(R.string.next));
        next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.fl_location) {
            presenter.choosePlace();

        } else if (i == R.id.rl_all_day) {
            selectTimeInterval(0);
            timeInterval = "allDay";

        } else if (i == R.id.rl_day) {
            selectTimeInterval(1);
            timeInterval = "daytime";

        } else if (i == R.id.rl_night) {
            selectTimeInterval(2);
            timeInterval = "night";

        } else if (i == R.id.rl_custom) {
            // Index 3 keeps startTime and endTime as they were, so the picker opens on the last
            // custom range.
            selectTimeInterval(3);
            showCustomTimeDialog(view);
            timeInterval = "custom";

        } else if (i == R.id.fl_add_period_repeat) {
            presenter.openDayPicker();

        }
    }

    private void showCustomTimeDialog(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.scene_dialog_effective_period, null);
        SETimerPicker seTimerPicker = (SETimerPicker) contentView.findViewById(R.id.timePicker);
        // The picker starts from the current startTime and endTime and uses twelve-hour form when
        // the device does.
        seTimerPicker.setStartEndTime(CommonUtil.isTimeMode12Hour(this), startTime, endTime);
        seTimerPicker.setOnTimePickerChangeListener(new OnTimePickerChangeListener() {
            @Override
            public void onChange(String start, String end) {
                // Times are stored on every change, not only on confirm, so closing the dialog
                // without confirming still keeps the last picked range.
                startTime = start;
                endTime = end;

            }
        });
        Dialog dialog = FamilyDialogUtils.showBottomCustomDialog(this, "", "", contentView, new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                // The label can be redrawn both on confirm and on dismiss; both runs give the same
                // text, so the repeat does no harm.
                updateTimeText();
            }
        });
        // showBottomCustomDialog may return null; then no dismiss listener is set and only confirm
        // refreshes the label.
        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updateTimeText();
                }
            });
        }
    }

    private void updateTimeText() {
        // A custom range is labelled with the device's current zone, and that zone is what
        // getTimeZone reports from then on.
        timeZoneId = TimeZone.getDefault().getID();

        boolean timeMode12Hour = CommonUtil.isTimeMode12Hour(this);
        // In twelve-hour mode both ends go through TimeUtil.formatTime12h; otherwise stored
        // strings such as "08:30" and "17:00" appear as is, giving "08:30—17:00" followed by the
        // day label and the GMT offset.
        String showStartTime = timeMode12Hour ? TimeUtil.formatTime12h(startTime) : startTime;
        String showEndTime = timeMode12Hour ? TimeUtil.formatTime12h(endTime) : endTime;
        customTimeTextView.setText(showStartTime + "—" + showEndTime + " " + TimeUtil.getDayLabel(this, startTime, endTime) + " " + TimeUtil.getGmtOffset(timeZoneId));
    }

    private void selectTimeInterval(int pos) {
        // Only the chosen box is checked, with the two-argument call; every other box is unchecked
        // with the one-argument call.
        for (int i = 0; i < checkBoxes.length; i++) {
            if (i == pos) {
                checkBoxes[i].setChecked(true, true);
            } else {
                checkBoxes[i].setChecked(false);
            }
        }

        // A preset period covers the whole day, "00:00" to "23:59", and the custom row's subtitle
        // returns to its placeholder text.
        if (pos != 3) {
            startTime = "00:00";
            endTime = "23:59";
            customTimeTextView.setText(getResources().getString(R.string.scene_custom_sub));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the presenter unfiltered.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    // Repeat mask: one digit per weekday, starting on Sunday
    @Override
    public void setWeekDays(String mOption) {
        // Four masks get fixed labels: "0111110" (Monday to Friday) shows the weekday label and
        // "0000000" the once label. Any other mask, such as "1010100", is turned into text by
        // CommonUtil.getRepeatString.
        if (TextUtils.equals(mOption, "1111111")) {
            repeatTextView.setText(R.string.everyday);
        } else if (TextUtils.equals(mOption, "0111110")) {
            repeatTextView.setText(R.string.weekday);
        } else if (TextUtils.equals(mOption, "1000001")) {
            repeatTextView.setText(R.string.weekend);
        } else if (TextUtils.equals(mOption, "0000000")) {
            repeatTextView.setText(R.string.clock_timer_once);
        } else {
            repeatTextView.setText(CommonUtil.getRepeatString(this, mOption));
        }
    }


    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public void setStartTime(String s) {
        this.startTime = s;
    }

    @Override
    public void setEndTime(String s) {
        this.endTime = s;
    }

    @Override
    public String getTimeInterval() {
        return timeInterval;
    }

    @Override
    public void setTimeInterval(String s) {
        // Sets the boxes from a stored value instead of a click; an unknown string leaves the
        // boxes unchanged but is still stored in timeInterval.
        if (TextUtils.equals(s, "allDay")) {
            selectTimeInterval(0);
        } else if (TextUtils.equals(s, "daytime")) {
            selectTimeInterval(1);
        } else if (TextUtils.equals(s, "night")) {
            selectTimeInterval(2);
        } else if (TextUtils.equals(s, "custom")) {
            // selectTimeInterval(3) keeps startTime and endTime, so they must be set before this
            // call for the label to show the right range.
            selectTimeInterval(3);

            // The label is built as in updateTimeText, but with the stored timeZoneId instead of
            // the device default, and the twelve-hour check uses the application context.
            if (CommonUtil.isTimeMode12Hour(getApplicationContext())) {
                customTimeTextView.setText(TimeUtil.formatTime12h(startTime) + "—" + TimeUtil.formatTime12h(endTime) + " " + TimeUtil.getDayLabel(this, startTime, endTime) + " " + TimeUtil.getGmtOffset(timeZoneId));
            } else {
                customTimeTextView.setText(startTime + "—" + endTime + " " + TimeUtil.getDayLabel(this, startTime, endTime) + " " + TimeUtil.getGmtOffset(timeZoneId));
            }
        }
        timeInterval = s;
    }

    @Override
    public String getTimeZone() {
        return timeZoneId;
    }

    @Override
    public void setTimeZone(String target) {
        timeZoneId = target;
    }

    @Override
    public void setCityName(String target) {
        // The shown city name is one of the two values the save check accepts as a location.
        cityNameView.setText(target);
    }

    @Override
    public void setPlace(PlaceFacadeBean bean) {
        // Only the place's city is shown.
        cityNameView.setText(bean.getCity());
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
                break;
        }
    }
}
