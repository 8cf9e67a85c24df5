/* Stand-in for the UI kit's view helper: a click listener that ignores a second click within half a second. */
package com.tuya.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

public class ViewUtil {

    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -1000;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - last >= 500) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
