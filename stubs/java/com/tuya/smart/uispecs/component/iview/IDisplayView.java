/* Stand-in for the UI kit's value display with step buttons on its left and right. */
package com.tuya.smart.uispecs.component.iview;

public interface IDisplayView {
    interface OnLRClickListener {
        void onLeftClick();

        void onRightClick();
    }

    void setOnLRClickListener(OnLRClickListener listener);

    void setCurrentValue(String value);
}
