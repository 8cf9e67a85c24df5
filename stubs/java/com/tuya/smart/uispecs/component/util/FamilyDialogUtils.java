/* Stand-in for the UI kit's dialogs: plain AlertDialogs (confirm, confirm and cancel, or a custom view). */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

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

    /**
     * A dialog showing the given view under the title and message; a blank button text leaves
     * that button out.
     */
    public static Dialog showCustomDialog(Context context, String title, String message, String confirm, String cancel,
                                          boolean cancelable, View contentView, final BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(contentView).setCancelable(cancelable);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        if (!TextUtils.isEmpty(confirm)) builder.setPositiveButton(confirm, (d, w) -> listener.onConfirm(null));
        if (!TextUtils.isEmpty(cancel)) builder.setNegativeButton(cancel, (d, w) -> listener.onCancel(null));
        return builder.show();
    }

    public static Dialog showConfirmDialog(Activity activity, String title, String message, String confirm,
                                           final ConfirmAndCancelListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, (d, w) -> {
                    if (listener != null) listener.onConfirmClick();
                })
                .show();
    }
}
