/*
 * Stand-in for the UI kit's start–end time picker: two platform TimePickers side by side; each
 * change reports both times as "HH:mm".
 */
package com.tuya.smart.uispecs.component.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Locale;

public class SETimerPicker extends LinearLayout {
    private final TimePicker startPicker;
    private final TimePicker endPicker;
    private OnTimePickerChangeListener listener;

    public SETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        startPicker = new TimePicker(context);
        endPicker = new TimePicker(context);
        addView(startPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(endPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TimePicker.OnTimeChangedListener changed = (view, hour, minute) -> {
            if (listener != null) listener.onChange(format(startPicker), format(endPicker));
        };
        startPicker.setOnTimeChangedListener(changed);
        endPicker.setOnTimeChangedListener(changed);
    }

    private static String format(TimePicker picker) {
        return String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute());
    }

    private static void set(TimePicker picker, String time) {
        String[] parts = time.split(":");
        picker.setHour(Integer.parseInt(parts[0]));
        picker.setMinute(Integer.parseInt(parts[1]));
    }

    public void setStartEndTime(boolean mode12Hour, String start, String end) {
        startPicker.setIs24HourView(!mode12Hour);
        endPicker.setIs24HourView(!mode12Hour);
        set(startPicker, start);
        set(endPicker, end);
    }

    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        this.listener = listener;
    }
}
