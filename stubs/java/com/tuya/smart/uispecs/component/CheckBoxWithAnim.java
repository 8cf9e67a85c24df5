/* Stand-in for the UI kit's animated check box: a platform CheckBox. */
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
     * Checks or unchecks; this stand-in does not animate.
     */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
