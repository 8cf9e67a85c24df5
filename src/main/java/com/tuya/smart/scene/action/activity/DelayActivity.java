/*
 * Lets the user pick a delay as hours, minutes and seconds on three pickers and saves it through
 * DelayPresenter. Hours range 0–5, and choosing 5 caps minutes and seconds at 0, so the longest
 * delay is 5:00:00. Minutes start at 1, so the default is 0:01:00. Tapping "next" with all three
 * at zero shows a warning toast; otherwise the values are saved and the page closes. setDelayTime,
 * part of IDelayView, fills the pickers with an existing delay using the same 5-hour cap.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.utils.DensityUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Locale;

import unnamed.DelayPresenter;

/**
 * 延迟添加页面
 */
public class DelayActivity extends BaseActivity implements IDelayView {

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker secondPicker;

    private DelayPresenter delayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_delay);

        initToolbar();
        initRightButton();
        setTitle(R.string.scene_delay);
        setDisplayHomeAsUpEnabled();
        findPickers();
        setupPickers();
    }

    private void initRightButton() {
        TextView next = setDisplayRightRedSave( new View.OnClickListener  () {
            @Override
            public void onClick(View view) {
                // A zero delay is rejected with a custom-view toast and nothing is saved.
                if (hourPicker.getValue() == 0 && secondPicker.getValue() == 0 && minutePicker.getValue() == 0) {

                    View toastRoot = LayoutInflater.from(DelayActivity.this).inflate(R.layout.scene_view_toast, null);
                    TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
                    tv_suc.setText(getString(R.string.scene_delay_not_zero));
                    Toast familyToast = new Toast(DelayActivity.this);
                    ToastNougat.hook(familyToast);
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    if (wm != null) {
                        int height = wm.getDefaultDisplay().getHeight();
                        // The toast sits at half the screen height minus 120dp from the top. For
                        // example, a 1920 px tall display at density 3 gives 960 − 360 = 600 px.
                        // If no window manager is returned, no toast is shown.
                        familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(DelayActivity.this, 120));
                        familyToast.setDuration(Toast.LENGTH_SHORT);
                        familyToast.setView(toastRoot);
                        familyToast.show();
                        return;
                    }
                } else {
                    // Values are passed in hour, minute, second order. The page finishes right
                    // after saving.
                    delayPresenter.saveDelay(hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue());
                    finish();
                }
            }
        });
        next.setText(getString(R.string.next));
        next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void findPickers() {
        hourPicker = (NumberPicker) findViewById(R.id.np_hour);
        minutePicker = (NumberPicker) findViewById(R.id.np_minute);
        secondPicker = (NumberPicker) findViewById(R.id.np_second);
    }

    private void setupPickers() {
        // Hours are shown unpadded. Minutes and seconds use two digits with Locale.US, so 7 shows
        // as "07" with ASCII digits in every locale.
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.valueOf(i);
            }
        });

        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });

        secondPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });

        hourPicker.setMaxValue(5);
        hourPicker.setMinValue(0);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // At 5 hours, minutes and seconds can only be 0. Moving back below 5 restores
                // their 0–59 range.
                if (newVal == 5) {
                    minutePicker.setMaxValue(0);
                    secondPicker.setMaxValue(0);
                } else {
                    minutePicker.setMaxValue(59);
                    secondPicker.setMaxValue(59);
                }
            }
        });

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);

        // The default of one minute means the initial state already passes the zero check.
        minutePicker.setValue(1);

        // The presenter is created after the pickers are fully configured, so setDelayTime has
        // ready pickers whenever it is called.
        delayPresenter = new DelayPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return DelayActivity.class.getName();
    }

    @Override
    public void setDelayTime(int hour, int minute, int second) {
        // The cap is applied before the values are set, so an hour of 5 arrives with minutes and
        // seconds already limited to 0.
        if (hour == 5) {
            minutePicker.setMaxValue(0);
            secondPicker.setMaxValue(0);
        }
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
        secondPicker.setValue(second);
    }

}
