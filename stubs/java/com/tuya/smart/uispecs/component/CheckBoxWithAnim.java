/* Stand-in for the UI kit's animated check box: a platform CheckBox that does not animate. */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBoxWithAnim extends android.widget.CheckBox {
    public CheckBoxWithAnim(Context context) {
        super(context);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stand-in box does not animate; animate is ignored.
     */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
