/* Stand-in for the UI kit's listener of a start–end time picker ("HH:mm" each). */
package com.tuya.smart.uispecs.component.timepicker;

public interface OnTimePickerChangeListener {
    void onChange(String start, String end);
}
