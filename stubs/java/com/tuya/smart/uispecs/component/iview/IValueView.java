/* Stand-in for the UI kit's value input: a current value, its text, and change events. */
package com.tuya.smart.uispecs.component.iview;

public interface IValueView {
    interface OnChangeListener {
        void onChange(int value);
    }

    void setOnChangeListener(OnChangeListener listener);

    int getCurrentValue();

    void setCurrentValue(int value);

    String getFormatString();
}
