/* Stand-in for the UI kit's operator bar: a row of radio buttons, one per operator. */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tuya.smart.uispecs.component.iview.IOperatorView;

import java.util.List;

public class SingleChooseBar extends RadioGroup implements IOperatorView {
    private OnSelectListener listener;

    public SingleChooseBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener((group, checkedId) -> {
            if (listener != null) listener.onSelect(getCurrentPosition());
        });
    }

    public void setOperators(List<String> operators) {
        removeAllViews();
        for (String operator : operators) {
            RadioButton button = new RadioButton(getContext());
            button.setId(generateViewId());
            button.setText(operator);
            addView(button);
        }
    }

    @Override
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCurrentPosition() {
        return indexOfChild(findViewById(getCheckedRadioButtonId()));
    }

    @Override
    public void setCurrentPosition(int position) {
        check(getChildAt(position).getId());
    }
}
