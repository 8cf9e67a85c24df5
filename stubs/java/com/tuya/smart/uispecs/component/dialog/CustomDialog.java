/* Stand-in for the UI kit's bottom dialog: a plain AlertDialog. */
package com.tuya.smart.uispecs.component.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
