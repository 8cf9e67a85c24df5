/*
 * Screen where the user picks an operator and a value for a scene condition. The presenter drives
 * it by calling view methods: showValue builds the value widget, showOperators builds the operator
 * bar, hideLoading builds the display row, and showLoading shows the item row. Each widget is
 * added to its own FrameLayout. The value widget is a TimeNumberPicker for countdown kinds and
 * otherwise a DragSeekBar set up in plain, percent, or bright/temp mode. The display's left and
 * right buttons step the value within the range that createValueView gave the slider. The save
 * button sends the chosen operator position and value to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.iview.IDisplayView;
import com.tuya.smart.uispecs.component.iview.IOperatorView;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;
import com.tuya.smart.uispecs.component.iviewImpl.DisplayDataView;
import com.tuya.smart.uispecs.component.iviewImpl.DragSeekBar;
import com.tuya.smart.uispecs.component.iviewImpl.SingleChooseBar;
import com.tuya.smart.uispecs.component.iviewImpl.TimeNumberPicker;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ConditionValueOperatorPresenter;
import unnamed.PercentUtil;
import unnamed.SceneHelper;
import unnamed.TimeUtil;

public class ConditionValueOperatorActivity extends BaseActivity implements IConditionValueOperatorView,
        IDisplayView.OnLRClickListener, IOperatorView.OnSelectListener,
        IValueView.OnChangeListener {

    /**
     * The widget from showValue, kept only when it implements IValueView; the save button, the
     * stepping buttons and display refreshes all read it.
     */
    private IValueView valueView;

    /**
     * Set by hideLoading; it stays null until then, which is why onChange checks it.
     */
    private IDisplayView displayView;

    private ConditionValueOperatorPresenter presenter;

    private AdaptiveItemView itemView;

    private FrameLayout operatorContainer;

    private FrameLayout displayContainer;

    private FrameLayout valueContainer;

    /**
     * Null until showOperators runs; the save button then sends position 0.
     */
    private IOperatorView operatorView;

    /**
     * Bean from showValue; the range helpers read it, and stepping does nothing while it is null.
     */
    private ShowValueBean valueBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_value_operator);
        initToolbar();
        initViews();
        initPresenter();
    }

    @Override
    public void setCurrentValue(String name){
        setTitle(name);
    }

    @Override
    public String getCurrentValue(){
        // Returns the item row's subtitle, which setOperator writes.
        return itemView.getSubtitle();
    }

    @Override
    public void confirmSelection() {
        // Puts a fixed string resource back into the item row's title.
        itemView.setTitle(R.string.ty_smart_positioning_city);
    }

    private void initViews() {
        setDisplayHomeAsUpEnabled();
        TextView textView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no operator bar, position 0 is sent with the current value.
                presenter.confirmValue(null == operatorView ? 0 : operatorView.getCurrentPosition(), valueView.getCurrentValue());
            }
        });
        textView.setText(R.string.next);
        itemView = (AdaptiveItemView) findViewById(R.id.aiv_location);
        operatorContainer = (FrameLayout) findViewById(R.id.fl_operators);
        displayContainer = (FrameLayout) findViewById(R.id.fl_displayData);
        valueContainer = (FrameLayout) findViewById(R.id.fl_valueView);
    }

    private void initPresenter() {
        presenter = new ConditionValueOperatorPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return ConditionValueOperatorActivity.class.getName();
    }

    @Override
    public void showLoading() {
        // Makes the item row visible and has a tap on it start location choice in the presenter.
        itemView.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.chooseLocation();
            }
        });
    }

    @Override
    public void showValue(ShowValueBean bean) {
        valueBean = bean;
        View valueView = createValueView(bean);
        if (valueView instanceof IValueView) {
            this.valueView = (IValueView) valueView;
            this.valueView.setOnChangeListener(this);
        }
        // The container is not cleared, so calling this again stacks a second widget on top of the
        // first.
        valueContainer.addView(valueView);
    }

    @Override
    public void hideLoading() {
        // Expects showValue to have run first, because the last step reads the value widget's
        // formatted text.
        View displayView = createDisplayView();
        if (displayView instanceof IDisplayView) {
            this.displayView = (IDisplayView) displayView;
            this.displayView.setOnLRClickListener(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        displayContainer.setVisibility(View.VISIBLE);
        displayContainer.addView(displayView, params);
        this.displayView.setCurrentValue(valueView.getFormatString());
    }

    @Override
    public void showOperators(List<String> operatorList, String operator) {
        // The loop below indexes the raw list, so the positions assume the text list keeps the
        // same order.
        View operatorView = createOperatorView(SceneHelper.getOperatorTextList(operatorList));
        if (operatorView instanceof IOperatorView) {
            this.operatorView = (IOperatorView) operatorView;
            this.operatorView.setOnSelectListener(this);
            // There is no break, so if the operator appears twice the last match wins. With no
            // match, the bar keeps its own default. For example, list ["<","==",">"] with operator
            // ">" selects position 2.
            if (!TextUtils.isEmpty(operator)) {
                for (int i = 0; i < operatorList.size(); i++) {
                    if (TextUtils.equals(operator, operatorList.get(i))) {
                        this.operatorView.setCurrentPosition(i);
                    }
                }
            } else {
                // A null or empty operator selects the first entry.
                this.operatorView.setCurrentPosition(0);
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        operatorContainer.setVisibility(View.VISIBLE);
        operatorContainer.addView(operatorView, params);
    }

    @Override
    public void setOperator(String entityName) {
        // Shown in the item row and read back by getCurrentValue.
        itemView.setSubtitle(entityName);
    }

    private View createDisplayView() {
        DisplayDataView displayView = new DisplayDataView(this);
        return displayView;
    }

    private View createOperatorView(List<String> operatorList) {
        SingleChooseBar singleChooseBar = new SingleChooseBar(this);
        singleChooseBar.setOperators(operatorList);
        return singleChooseBar;
    }

    private View createValueView(ShowValueBean bean) {
        if (bean.isCountDown() || bean.isCountDown1()) {
            TimeNumberPicker timeNumberPicker = new TimeNumberPicker(this);
            // Time type 0 is for isCountDown and 1 is for isCountDown1.
            timeNumberPicker.setTimeType(bean.isCountDown() ? 0 : 1);
            timeNumberPicker.setFormatter(new UIFormatter() {
                @Override
                public String format(String value) {
                    // The picker's value string is parsed as whole seconds; a non-integer string
                    // makes parseInt throw.
                    return TimeUtil.formatCountdownSeconds(getApplicationContext(), Integer.parseInt(value));
                }
            });
            timeNumberPicker.setMaxValue(bean.getMaxValue());
            timeNumberPicker.setMinValue(bean.getMinValue());
            timeNumberPicker.setCurrentValue(bean.getCurrentValue());
            return timeNumberPicker;
        } else {
            DragSeekBar dragSeekBar = new DragSeekBar(this);
            dragSeekBar.setFormatter(bean.getFormatter());
            // Plain mode takes step, scale, unit and range straight from the bean.
            if (bean.isCommon()) {
                dragSeekBar.setStep(bean.getStep());
                dragSeekBar.setScale(bean.getScale());
                dragSeekBar.setUnit(bean.getUnit());
                dragSeekBar.setMinValue(bean.getMinValue());
                dragSeekBar.setMaxValue(bean.getMaxValue());
                dragSeekBar.setCurrentValue(bean.getCurrentValue());
            } else if (bean.isPersent() || bean.isPersent1()) {
                if (bean.isInputStyleBright()) {
                    dragSeekBar.setSeekType(1);
                    scheduleFloater(dragSeekBar);
                } else if (bean.isInputStyleTemp()) {
                    dragSeekBar.setSeekType(2);
                    scheduleFloater(dragSeekBar);
                }
                dragSeekBar.isPercent(true);
                dragSeekBar.setMaxValue(100);
                if (bean.isPersent()) {
                    dragSeekBar.setCurrentValue(PercentUtil.valueToPercent(bean.getCurrentValue(), bean.getMinValue(), bean.getMaxValue()));
                    // These minimums match what sliderMin returns for the two percent kinds.
                    dragSeekBar.setMinValue(0);
                } else {
                    dragSeekBar.setCurrentValue(PercentUtil.valueToPercent1(bean.getCurrentValue(), bean.getMinValue(), bean.getMaxValue()));
                    dragSeekBar.setMinValue(1);
                }
                dragSeekBar.setStep(1);
            } else if (bean.isInputStyleTemp() || bean.isInputStyleBright()) {
                if (bean.isInputStyleTemp()) {
                    dragSeekBar.setSeekType(2);
                } else {
                    dragSeekBar.setSeekType(1);
                }
                dragSeekBar.setStep(bean.getStep());
                dragSeekBar.setScale(bean.getScale());
                dragSeekBar.setUnit(bean.getUnit());
                dragSeekBar.setMinValue(bean.getMinValue());
                dragSeekBar.setMaxValue(bean.getMaxValue());
                dragSeekBar.setCurrentValue(bean.getCurrentValue());
                scheduleFloater(dragSeekBar);
            }
            // If no branch matched, the bar has only the formatter set.
            return dragSeekBar;
        }
    }

    /**
     * Message 10001 shows the floater of the DragSeekBar in msg.obj and 10002 hides it. Each
     * updates the static flag, so state is shared by every instance of this screen.
     */
    static class FloaterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    DragSeekBar show = (DragSeekBar) msg.obj;
                    if(null != show){
                        show.showFloater();
                        floaterShown = true;
                    }
                    break;
                case 10002:
                    DragSeekBar hide = (DragSeekBar) msg.obj;
                    if(null != hide){
                        hide.hideFloater();
                        floaterShown = false;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private Handler floaterHandler = new FloaterHandler();
    /**
     * Static, so it outlives this screen and is seen by later instances.
     */
    private static boolean floaterShown = false;

    /**
     * When the floater is already showing, pending hides are dropped and a new hide is set 1 s
     * out, so repeated clicks keep it up. Otherwise it shows after 100 ms and hides at 1500 ms,
     * which keeps it visible for about 1.4 s.
     */
    private void scheduleFloater(DragSeekBar dragSeekBar) {
        if (floaterShown) {
            //替换当前的浮标
            floaterHandler.removeMessages(10002);
            Message hide = floaterHandler.obtainMessage();
            hide.obj = dragSeekBar;
            hide.what = 10002;
            floaterHandler.sendMessageDelayed(hide, 1000);
        } else {
            Message show = floaterHandler.obtainMessage();
            show.obj = dragSeekBar;
            show.what = 10001;
            Message hide = floaterHandler.obtainMessage();
            hide.obj = dragSeekBar;
            hide.what = 10002;
            floaterHandler.sendMessageDelayed(show, 100);
            floaterHandler.sendMessageDelayed(hide, 1500);
        }
    }

    @Override
    public void onLeftClick() {
        // Steps down by one step only while the value is above the minimum. For example,
        // current 20 and step 5 give 15.
        int currentValue = valueView.getCurrentValue();
        if (null != valueBean && currentValue > sliderMin()) {
            // The result is clamped at the minimum: current 3, step 5, minimum 0 gives 0 rather
            // than -2.
            valueView.setCurrentValue(Math.max(currentValue - sliderStep(), sliderMin()));
            displayView.setCurrentValue(valueView.getFormatString());
            //仅当点击上一个、下一个的时候才显示浮标
            if(valueView instanceof DragSeekBar){
                scheduleFloater((DragSeekBar) valueView);
            }
        }
    }

    @Override
    public void onRightClick() {
        int currentValue = valueView.getCurrentValue();
        if (null != valueBean && currentValue < sliderMax()) {
            // Clamped at the maximum: common range up to 30 with current 28 and step 5 gives 30; a
            // percent slider at 99 gives 100.
            int rightValue = Math.min(currentValue + sliderStep(), sliderMax());
            valueView.setCurrentValue(rightValue);
            displayView.setCurrentValue(valueView.getFormatString());
            if(valueView instanceof DragSeekBar){
                scheduleFloater((DragSeekBar) valueView);
            }
        }
    }

    /**
     * Follows the branch order of createValueView: the percent branch is reached only when the
     * bean is neither a countdown nor common. Callers must ensure valueBean is not null.
     */
    private boolean isPercentSlider() {
        return !valueBean.isCountDown() && !valueBean.isCountDown1() && !valueBean.isCommon()
                && (valueBean.isPersent() || valueBean.isPersent1());
    }

    private int sliderMin() {
        // Gives 0 for isPersent and 1 for isPersent1, matching the minimums set on the seek bar.
        return isPercentSlider() ? (valueBean.isPersent() ? 0 : 1) : valueBean.getMinValue();
    }

    private int sliderMax() {
        return isPercentSlider() ? 100 : valueBean.getMaxValue();
    }

    private int sliderStep() {
        return isPercentSlider() ? 1 : valueBean.getStep();
    }

    @Override
    public void onSelect(int position) {
    }

    @Override
    public void onChange(int value) {
        // Slider changes can arrive before hideLoading has built the display row.
        if (null != displayView) {
            this.displayView.setCurrentValue(valueView.getFormatString());
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter leaves the event bus, so a closed screen no longer takes places picked later.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code and result goes to the presenter unchanged.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                break;
        }
    }

}
