/*
 * Lets the user pick a duration with hour, minute and second pickers, and optionally an operator
 * from a list, then hands the total to ChooseTimePresenter. The presenter gets this activity as
 * its view. Through the IChooseTimeView callbacks it chooses which picker rows appear, sets the
 * start value and cap, and may fill the operator list. The range setters attach value-change
 * listeners so the lower pickers' caps follow the higher ones, which stops a selection from
 * passing the cap. The toolbar button turns the three picker values back into one number and asks
 * the presenter to save it.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IChooseTimeView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;
import java.util.Locale;

import unnamed.ChooseTimeAdapter;
import unnamed.ChooseTimePresenter;
import unnamed.SceneHelper;

public class ChooseTimeActivity extends BaseActivity implements IChooseTimeView {

    /**
     * Built in initPresenter once the views exist. It saves the chosen time, and the operator
     * choice is read back through getSelectedIndex.
     */
    private ChooseTimePresenter presenter;


    private RecyclerView operatorList;

    /**
     * Null until showOperators runs. getSelectedIndex dereferences it, so that call only works
     * after the operator list has been shown.
     */
    private ChooseTimeAdapter operatorAdapter;

    private View operatorsLayout;



    private RelativeLayout hourLayout;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;


    private RelativeLayout secondLayout;
    private NumberPicker secondPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_time);
        initToolbar();
        initViews();
        // The presenter comes last because it receives this activity as its view, and the
        // callbacks it may invoke write to the pickers and layouts looked up in initViews.
        initPresenter();

    }

    private void initPresenter() {
        presenter = new ChooseTimePresenter(this, this);
        presenter.init();
    }


    private void initViews() {
        operatorsLayout = findViewById(R.id.ll_operators);
        operatorList = (RecyclerView) findViewById(R.id.rv_operator);
        operatorList.setLayoutManager(new LinearLayoutManager(this));

        hourLayout = (RelativeLayout) findViewById(R.id.rl_hour);
        hourPicker = (NumberPicker) findViewById(R.id.np_hour);
        minutePicker = (NumberPicker) findViewById(R.id.np_minute);

        secondLayout = (RelativeLayout) findViewById(R.id.rl_second);
        secondPicker = (NumberPicker) findViewById(R.id.np_second);

        // Minute and second pickers start with a cap of 59. The range setters lower these caps
        // later, and their non-capped branches set 59 again.
        minutePicker.setMaxValue(59);
        secondPicker.setMaxValue(59);

        setDisplayHomeAsUpEnabled();
        TextView right = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTime();
            }
        });
        right.setText(getString(R.string.next));
        right.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(this, msg);
        super.showToast(msg);
    }

    private void submitTime() {
        // All three pickers are read even when a row is hidden, so a hidden picker still adds its
        // current value to the total.
        int h = hourPicker.getValue();
        int m = minutePicker.getValue();
        int s = secondPicker.getValue();

        int[] hms = new int[]{h, m, s};
        // The hour, minute, second order matches the indices the range setters take from sToHms
        // results.
        long value = TimeTransferUtils.hmsToS(hms);

        presenter.saveCondition(value);
    }


    @Override
    protected String getPageName() {
        return "ChooseTimeActivity";
    }

    @Override
    public void setMinuteSecondRange(long maxValue, long timeWindow) {
        // The hour row is hidden and index 0 of cl and ll is never used here, so only minutes and
        // seconds are bounded.
        hourLayout.setVisibility(View.GONE);
        // cl holds the cap split into parts and ll the starting value. Index 1 feeds the minute
        // picker and index 2 the second picker.
        final int[] cl = TimeTransferUtils.sToHms((int) maxValue);
        int ll[] = TimeTransferUtils.sToHms((int) timeWindow);
        minutePicker.setMaxValue(cl[1]);
        // Only the minutes are compared. If the start minute already sits on the cap minute,
        // seconds get the cap's seconds as their limit; otherwise they get the full 0 to 59.
        if (ll[1] != cl[1]) {
            secondPicker.setMaxValue(59);
        } else {
            // The seconds cap is applied on the next layout pass, so the setValue calls below
            // still run against the 0 to 59 range. The listener then removes itself so it fires
            // once. With cl = {0, 5, 30} and a start minute of 5, seconds end up limited to 0..30.
            secondPicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    secondPicker.setMaxValue(cl[2]);
                    secondPicker.removeOnLayoutChangeListener(this);
                }
            });
        }
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        secondPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // The start position comes from timeWindow, not from the cap.
        minutePicker.setValue(ll[1]);
        secondPicker.setValue(ll[2]);

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the seconds cap in step with the minute: reaching the cap minute limits
                // seconds to cl[2], and any other minute restores 59. With cl = {0, 5, 30}, minute
                // 5 allows up to 30 seconds and minute 4 up to 59.
                if (newVal == cl[1]) {
                    secondPicker.setMaxValue(cl[2]);
                } else {
                    secondPicker.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void setHourMinuteRange(long maxValue, long timeWindow) {
        // Same as setMinuteSecondRange one level up. The second row is hidden, hours take their
        // cap from cl[0], and minutes are limited only at the cap hour.
        secondLayout.setVisibility(View.GONE);
        final int[] cl = TimeTransferUtils.sToHms((int) maxValue);
        int ll[] = TimeTransferUtils.sToHms((int) timeWindow);
        hourPicker.setMaxValue(cl[0]);
        if (ll[0] != cl[0]) {
            minutePicker.setMaxValue(59);
        } else {
            // Deferred like the seconds cap above, so minutePicker.setValue(ll[1]) runs before the
            // minute cap is lowered. It fires once and removes itself.
            minutePicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    minutePicker.setMaxValue(cl[1]);
                    minutePicker.removeOnLayoutChangeListener(this);
                }
            });
        }
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        secondPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        hourPicker.setValue(ll[0]);
        minutePicker.setValue(ll[1]);

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // With cl = {2, 15, 0}, hour 2 allows minutes 0..15 while hours 0 or 1 allow
                // 0..59.
                if (newVal == cl[0]) {
                    minutePicker.setMaxValue(cl[1]);
                } else {
                    minutePicker.setMaxValue(59);
                }
            }
        });
    }

    /**
     * All three pickers stay visible. Minutes are limited when the hour equals the cap, and seconds
     * only when both hour and minute do.
     */
    @Override
    public void setFullRange(long maxValue, long timeWindow) {
        final int[] cl = TimeTransferUtils.sToHms((int) maxValue);
        int ll[] = TimeTransferUtils.sToHms((int) timeWindow);
        hourPicker.setMaxValue(cl[0]);
        // When the start hour differs from the cap hour, both lower pickers get the full 0 to 59
        // range at once.
        if (ll[0] != cl[0]) {
            minutePicker.setMaxValue(59);
            secondPicker.setMaxValue(59);
        } else {
            minutePicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    minutePicker.setMaxValue(cl[1]);
                    // Inside the deferred block the seconds cap depends on the starting minute
                    // ll[1], not on the picker's current value. With cl = {1, 30, 20}, ll = {1,
                    // 30, 5} gives seconds 0..20, while ll = {1, 10, 5} gives 0..59.
                    secondPicker.setMaxValue(ll[1] == cl[1] ? cl[2] : 59);
                    minutePicker.removeOnLayoutChangeListener(this);
                }
            });
        }
        hourPicker.setValue(ll[0]);
        minutePicker.setValue(ll[1]);
        secondPicker.setValue(ll[2]);

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == cl[0]) {
                    minutePicker.setMaxValue(cl[1]);
                    // Checked after the minute cap is applied, so it reads whatever minute the
                    // picker holds at that point. If that minute is not the cap minute, the
                    // seconds cap is left as it was.
                    if (minutePicker.getValue() == cl[1]){
                        secondPicker.setMaxValue(cl[2]);
                    }
                } else {
                    minutePicker.setMaxValue(59);
                    secondPicker.setMaxValue(59);
                }
            }
        });

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Seconds are limited only when both the hour and the new minute sit on the cap.
                // Any other combination restores 59.
                if (hourPicker.getValue()==cl[0] && newVal == cl[1]) {
                    secondPicker.setMaxValue(cl[2]);
                } else {
                    secondPicker.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void showOperators(String selectOperator, List<String> operators) {
        operatorsLayout.setVisibility(View.VISIBLE);
        // -1 marks no preselected row. It stays -1 when either argument is null or nothing
        // matches.
        int chooseItem = -1;
        if (null != selectOperator && null != operators) {
            // There is no break, so with duplicate entries the last matching index wins.
            for (int i = 0, len = operators.size(); i < len; i++) {
                if (TextUtils.equals(operators.get(i), selectOperator)) {
                    chooseItem = i;
                }
            }
        }
        // The preselected index is found in the raw operators list and is then applied to the
        // converted display texts.
        String[] list = SceneHelper.getOperatorTexts(operators);
        operatorAdapter = new ChooseTimeAdapter(this, list, chooseItem);
        operatorList.setAdapter(operatorAdapter);
    }

    @Override
    public int getSelectedIndex() {
        return operatorAdapter.getCheckedPosition();
    }

    @Override
    public void setTitleText(String title) {
        setTitle(title);
    }
}
