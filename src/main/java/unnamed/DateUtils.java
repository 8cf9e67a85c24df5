package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the scene logs, in the device's time zone.
 */
public class DateUtils {

    /**
     * The time of day, in the 24-hour or 12-hour form the device is set to.
     */
    public static String formatDate(Context context, long time) {
        return formatTime(time, DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a");
    }

    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The day of the week of a date (month 1 to 12): 1 for Monday up to 7 for Sunday.
     */
    public static int getWeekDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDay == 0 ? 7 : weekDay;
    }
}
