/* Stand-in for the UI kit's value slider: a SeekBar over min..max in steps, its value shown through a formatter. */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.widget.SeekBar;

import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;

public class DragSeekBar extends SeekBar implements IValueView {
    private int min;
    private int max;
    private int step = 1;
    private int current;
    private boolean percent;
    private UIFormatter formatter;
    private OnChangeListener listener;

    public DragSeekBar(Context context) {
        super(context);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                current = min + progress * step;
                if (listener != null) listener.onChange(current);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setFormatter(UIFormatter formatter) {
        this.formatter = formatter;
    }

    public void setStep(int step) {
        this.step = Math.max(1, step);
        layoutRange();
    }

    public void setScale(int scale) {
    }

    public void setUnit(String unit) {
    }

    public void setSeekType(int type) {
    }

    public void isPercent(boolean percent) {
        this.percent = percent;
    }

    public void setMinValue(int min) {
        this.min = min;
        layoutRange();
    }

    public void setMaxValue(int max) {
        this.max = max;
        layoutRange();
    }

    private void layoutRange() {
        setMax(Math.max(0, (max - min) / step));
        setProgress((current - min) / step);
    }

    public void showFloater() {
    }

    public void hideFloater() {
    }

    @Override
    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCurrentValue() {
        return current;
    }

    @Override
    public void setCurrentValue(int value) {
        current = Math.max(min, Math.min(max, value));
        setProgress((current - min) / step);
    }

    @Override
    public String getFormatString() {
        String text = String.valueOf(current);
        return formatter == null ? text : formatter.format(text);
    }
}
