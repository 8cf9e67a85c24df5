/* Stand-in for the UI kit's dialogs: plain Android alert dialogs. */
package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;

public class FamilyDialogUtils {

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm,
                                                         String cancel, final ConfirmAndCancelListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, (d, which) -> {
                    if (listener != null) listener.onConfirmClick();
                })
                .setNegativeButton(cancel, (d, which) -> {
                    if (listener != null) listener.onCancelClick();
                })
                .create();
        dialog.show();
        return dialog;
    }
}
