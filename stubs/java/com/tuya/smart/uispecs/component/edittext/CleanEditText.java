/* Stand-in for the UI kit's edit text with a clear button on the right: a plain EditText and a listener for that button. */
package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CleanEditText extends EditText {
    public interface RightDrawableListener {
        void onRightDrawableClick(android.view.View view);
    }

    private RightDrawableListener rightListener;
    private boolean rightShown;

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showRight(boolean show) {
        rightShown = show;
    }

    public void setOnRightListener(RightDrawableListener listener) {
        rightListener = listener;
    }

}
