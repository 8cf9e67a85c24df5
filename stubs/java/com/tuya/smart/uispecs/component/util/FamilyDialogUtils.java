/* Stand-in for the UI kit's dialogs: plain AlertDialogs. */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.AlertDialog;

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
}
