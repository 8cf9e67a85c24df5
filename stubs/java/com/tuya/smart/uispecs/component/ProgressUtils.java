/* Stand-in for the UI kit's full-page loading view: a plain dialog with a spinning progress bar. */
package com.tuya.smart.uispecs.component;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class ProgressUtils {
    private static Dialog loading;

    public static void showLoadingViewFullPage(Context context) {
        hideLoadingViewFullPage();
        loading = new Dialog(context);
        loading.setCancelable(false);
        loading.setContentView(new ProgressBar(context));
        loading.show();
    }

    public static void hideLoadingViewFullPage() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
