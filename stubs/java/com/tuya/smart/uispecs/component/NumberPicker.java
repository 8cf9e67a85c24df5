/* Stand-in for the UI kit's number picker: the platform NumberPicker with the kit's formatter and change listener types. */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The value is picked by scrolling only, not typed.
     */
    public void disableInput() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setFormatter(final Formatter formatter) {
        super.setFormatter(formatter::format);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener((picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

}
