/*
 * Static helpers produce time and duration text for scene screens. They split seconds into hours,
 * minutes and seconds and back, turn that split into localized countdown text, and label whether
 * an end time falls on the next day. They also render 24-hour "HH:mm" strings in 12-hour form,
 * format a zone's GMT offset and split a minute count into hours and minutes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    /**
     * 秒数转时分秒
     */
    public static int[] secondsToHms(int second) {
        int h = 0, m = 0, s = 0;
        // Hours are not wrapped at 24, so 3725 gives {1, 2, 5} and 90000 gives {25, 0, 0}.
        h = second / 3600;
        m = second / 60 % 60;
        s = second % 60;
        int[] out = {h, m, s};
        return out;
    }


    /**
     * 格式化倒计时
     */
    public static String formatCountdown(Context mContext, int[] hms) {
        String out = "";
        if (hms[0] == 0 && hms[1] == 0 && hms[2] == 0) {
            out += 0 + mContext.getResources().getString(R.string.ty_countdown_second);
        } else {
            // Zero parts are dropped, so {1, 0, 5} becomes "1" plus the hour unit followed by "5"
            // plus the second unit. An all-zero input instead yields "0" with the second unit.
            out = (hms[0] == 0 ? "" : hms[0] + mContext.getResources().getString(R.string.ty_countdown_hour)) +
                    (hms[1] == 0 ? "" : hms[1] + mContext.getResources().getString(R.string.ty_countdown_minute)) +
                    (hms[2] == 0 ? "" : hms[2] + mContext.getResources().getString(R.string.ty_countdown_second));
        }
        return out;
    }

    /**
     * 时分秒转换为秒
     */
    public static int hmsToSeconds(int[] hms) {
        return hms[0] * 60 * 60 + hms[1] * 60 + hms[2];
    }

    /**
     * 格式化倒计时
     */
    public static String formatCountdownSeconds(Context mContext, int second) {
        return formatCountdown(mContext, secondsToHms(second));
    }

    public static String getDayLabel(Context mContext, String start, String end) {
        // Plain string comparison, so times must be zero-padded "HH:mm". For example, "23:00" to
        // "01:00" is the next day, and equal times count as today.
        int result = end.compareTo(start);
        if (result < 0) { // 结束时间小于开始时间,算作第二天
            return mContext.getResources().getString(R.string.scene_next_day);
        }
        return mContext.getResources().getString(R.string.scene_today);
    }

    /**
     * 24小时制时间(如 13:46)转为12小时制显示
     */
    public static String formatTime12h(String time) {
        String[] split = time.split(":");
        String hourstr = split[0];
        // The string comparison needs zero-padded hours. "00:30" becomes am 12:30, "09:15" keeps
        // its padding as am 09:15, "12:05" is pm 12:05 and "13:46" becomes pm 1:46.
        if (time.compareTo("12:00") < 0) { // 上午
            if (TextUtils.equals(hourstr, "00")) {
                return MicroContext.getApplication().getString(R.string.timer_am) + " " + "12:" + split[1];
            }
            return MicroContext.getApplication().getString(R.string.timer_am) + " " + time;
        } else { // 下午
            if (TextUtils.equals(time, "24:00")) {
                return MicroContext.getApplication().getString(R.string.timer_pm) + " " + "12:00";
            }
            if (TextUtils.equals(hourstr, "12")) {
                return MicroContext.getApplication().getString(R.string.timer_pm) + " " + time;
            }
            Integer integer = Integer.valueOf(hourstr);
            int hour = integer - 12;
            return MicroContext.getApplication().getString(R.string.timer_pm) + " " + hour + ":" + split[1];
        }
    }
    /**
     * 计算指定时区的GMT偏移值，如 (GMT+08:00)、(GMT-03:30)
     *
     * @param timeZoneId 时区id
     */
    public static String getGmtOffset(String timeZoneId) {
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        // The raw offset ignores daylight saving. For -3.5h, hours is -3 and minutes is -210 -
        // (-180) = -30, made positive so the result reads "(GMT-03:30)", with %03d padding the
        // sign and two digits.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);
        minutes = Math.abs(minutes);
        String result = "";
        if (hours >= 0) {
            result = String.format("(GMT+%02d:%02d)", hours, minutes);
        } else {
            result = String.format("(GMT%03d:%02d)", hours, minutes);
        }

        return result;
    }

    /**
     * 分钟转小时&分钟
     *
     * @param hoursAndMinutes 长度为2的int数组，0位为小时数，1位为分钟数
     */
    public static void splitMinutes(String minutes, int[] hoursAndMinutes) {
        if (TextUtils.isEmpty(minutes)) {
            hoursAndMinutes[0] = 0;
            hoursAndMinutes[1] = 0;
        } else {
            // "135" gives {2, 15}; a non-numeric string makes parseInt throw
            // NumberFormatException.
            int minuteInt = Integer.parseInt(minutes);
            if (minuteInt >= 60) {
                hoursAndMinutes[0] = minuteInt / 60;
                hoursAndMinutes[1] = minuteInt % 60;
            } else {
                hoursAndMinutes[0] = 0;
                hoursAndMinutes[1] = minuteInt;
            }
        }
    }

}
