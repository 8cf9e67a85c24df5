/* Stand-in for the UI kit's dialogs: plain AlertDialogs. */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class FamilyDialogUtils {

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public static void showDeleteConfirmDialog(Activity activity, String title, String message, final ConfirmAndCancelListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirmClick())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancelClick())
                .show();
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
