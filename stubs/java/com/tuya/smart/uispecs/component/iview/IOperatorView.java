/* Stand-in for the UI kit's operator bar: one choice among the operators. */
package com.tuya.smart.uispecs.component.iview;

public interface IOperatorView {
    interface OnSelectListener {
        void onSelect(int position);
    }

    void setOnSelectListener(OnSelectListener listener);

    int getCurrentPosition();

    void setCurrentPosition(int position);
}
