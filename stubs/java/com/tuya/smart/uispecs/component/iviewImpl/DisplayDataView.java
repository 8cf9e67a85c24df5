/* Stand-in for the UI kit's value display: the value's text between a step-down and a step-up button. */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.iview.IDisplayView;

public class DisplayDataView extends LinearLayout implements IDisplayView {
    private final TextView value;
    private OnLRClickListener listener;

    public DisplayDataView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        Button left = new Button(context);
        left.setText("-");
        left.setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick();
        });
        value = new TextView(context);
        Button right = new Button(context);
        right.setText("+");
        right.setOnClickListener(v -> {
            if (listener != null) listener.onRightClick();
        });
        addView(left);
        addView(value);
        addView(right);
    }

    @Override
    public void setOnLRClickListener(OnLRClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCurrentValue(String text) {
        value.setText(text);
    }
}
