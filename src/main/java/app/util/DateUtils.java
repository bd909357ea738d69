package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date common
 */
public final class DateUtils {

    /**
     * These patterns are public and mutable; changing dateFormat changes what isToday and
     * isYesterday treat as the same day.
     */
    public static String dateFormat = "yyyy-MM-dd";
    public static String shortDateFormat = "MM-dd";

    public static String slashDateFormat = "dd" + "/" + "MM" + "/" + "yyyy";


    /**
     * Format time
     *
     * @param milli Milliseconds
     * @return Format time
     */
    public static String formatTime(long milli) {
        // Today shows only the time, such as "09:05"; other days add month and day, such as "03/14
        // 09:05". No year is shown.
        String pattern = isToday(milli) ? "HH:mm" : "MM/dd HH:mm";
        // Locale.US keeps digits ASCII regardless of the device language. A new formatter is made
        // per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        Date date = new Date(milli);
        return format.format(date);
    }

    /**
     * Datetime formatting
     *
     * @param milli   milliseconds
     * @param pattern Format
     * @return Date string
     */
    public static String formatDate(long milli, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Formats in the default time zone; the long is accepted as a Number.
        return format.format(milli);
    }

    /**
     * Day of the week of the given time
     *
     * @param milli Millisecond timestamp
     * @return Calendar day of week
     */
    public static int getDayOfWeek(long milli) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(milli);
        // Calendar numbering runs from SUNDAY = 1 to SATURDAY = 7.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Whether the given time formats the same as the current time
     *
     * @param l       Millisecond timestamp
     * @param pattern Format
     * @return Is the same day
     */
    public static boolean isSameDay(long l, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Two times match when their formatted strings match, so the pattern sets the granularity:
        // "yyyy-MM" would compare months.
        return format.format(l).equals(format.format(System.currentTimeMillis()));
    }

    /**
     * Check if the given time is today
     *
     * @param l Millisecond timestamp
     * @return Today
     */
    public static boolean isToday(long l) {
        return isSameDay(l, dateFormat);
    }

    /**
     * Whether the given time has the same week of year as now
     *
     * @param l Millisecond timestamp
     * @return Same week of year
     */
    public static boolean isThisWeek(long l) {
        Locale locale = Locale.US;
        Calendar now = Calendar.getInstance(locale);
        Calendar target = Calendar.getInstance(locale);
        now.setTimeInMillis(System.currentTimeMillis());
        target.setTimeInMillis(l);
        return now.get(Calendar.WEEK_OF_YEAR) == target.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Whether the given time is in the current year
     *
     * @param l Millisecond timestamp
     * @return Same year
     */
    public static boolean isThisYear(long l) {
        Locale locale = Locale.US;
        Calendar now = Calendar.getInstance(locale);
        Calendar target = Calendar.getInstance(locale);
        now.setTimeInMillis(System.currentTimeMillis());
        target.setTimeInMillis(l);
        return now.get(Calendar.YEAR) == target.get(Calendar.YEAR);
    }

    /**
     * Whether the given time falls on the day before today
     *
     * @param l Millisecond timestamp
     * @return Yesterday
     */
    public static boolean isYesterday(long l) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
        String today = format.format(System.currentTimeMillis());
        String target = format.format(l);
        try {
            Date todayDate = format.parse(today);
            Date targetDate = format.parse(target);
            // Both dates are parsed back from yyyy-MM-dd, so they sit at midnight. One calendar
            // day earlier gives 86400000 ms, today gives 0 and is excluded, and a future date
            // gives a negative difference.
            if (todayDate.getTime() - targetDate.getTime() > 0L && todayDate.getTime() - targetDate.getTime() <= 86400000L) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
