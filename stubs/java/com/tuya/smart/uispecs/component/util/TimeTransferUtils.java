/* Stand-in for the UI kit's time helpers: seconds to and from hours, minutes and seconds. */
package com.tuya.smart.uispecs.component.util;

public class TimeTransferUtils {
    public static int[] sToHms(int seconds) {
        return new int[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }

    public static long hmsToS(int[] hms) {
        return hms[0] * 3600L + hms[1] * 60L + hms[2];
    }
}
