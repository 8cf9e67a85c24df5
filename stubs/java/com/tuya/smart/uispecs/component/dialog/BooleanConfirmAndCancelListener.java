/* Stand-in for the UI kit's dialog listener: confirm and cancel, each given the dialog's value. */
package com.tuya.smart.uispecs.component.dialog;

public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object value);

    boolean onCancel(Object value);
}
