/* Stand-in for the UI kit's time value input: a number picker over min..max seconds, shown through a formatter. */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.widget.NumberPicker;

import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;

public class TimeNumberPicker extends NumberPicker implements IValueView {
    private UIFormatter formatter;
    private OnChangeListener listener;

    public TimeNumberPicker(Context context) {
        super(context);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) listener.onChange(newVal);
        });
    }

    public void setTimeType(int type) {
    }

    public void setFormatter(UIFormatter formatter) {
        this.formatter = formatter;
        setFormatter((NumberPicker.Formatter) value -> formatter.format(String.valueOf(value)));
    }

    @Override
    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCurrentValue() {
        return getValue();
    }

    @Override
    public void setCurrentValue(int value) {
        setValue(value);
    }

    @Override
    public String getFormatString() {
        String text = String.valueOf(getValue());
        return formatter == null ? text : formatter.format(text);
    }
}
