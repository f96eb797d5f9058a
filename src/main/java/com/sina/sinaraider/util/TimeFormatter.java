package com.sina.sinaraider.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the times the server sends (seconds or milliseconds since 1970, or
 * "yyyy-MM-dd HH:mm:ss") into the wording the lists show, by age.
 */
public final class TimeFormatter {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Lengths in milliseconds, the unit of System.currentTimeMillis.
     */
    private static final long MINUTE = 60L * 1000L;
    private static final long HOUR = 60L * MINUTE;
    private static final long DAY = 24L * HOUR;

    private TimeFormatter() {
    }

    /**
     * The time now, as "yyyy-MM-dd HH:mm:ss", for records made here before the server has them.
     */
    public static String currentTime() {
        // A fixed locale keeps the output the same whatever the device's language.
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * By age: under a minute "刚刚", under an hour "N分钟前", under a day "N小时前", under a week
     * "N天前", then "MM-dd" within this year and "yyyy-MM-dd" before it. A time in the future
     * counts as "刚刚". Text that is not a time (null, empty, or already formatted) comes back
     * as it is.
     */
    public static String formatTime(String time) {
        long millis = parse(time);
        if (millis < 0) {
            return time;
        }
        long now = System.currentTimeMillis();
        long age = now - millis;
        // A negative age, meaning a time in the future, also lands here.
        if (age < MINUTE) {
            return "刚刚";
        }
        if (age < HOUR) {
            // Whole units, rounded down: a time 119 s old gives "1分钟前".
            return (age / MINUTE) + "分钟前";
        }
        if (age < DAY) {
            return (age / HOUR) + "小时前";
        }
        if (age < 7 * DAY) {
            return (age / DAY) + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        // Both calendars use the device's time zone, so the year test follows local time.
        String pattern = then.get(Calendar.YEAR) == current.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Milliseconds since 1970, or -1 when the text is not a time. Up to 10 digits are seconds,
     * more are milliseconds.
     */
    private static long parse(String time) {
        if (time == null) {
            return -1;
        }
        String text = time.trim();
        if (text.length() == 0) {
            return -1;
        }
        if (text.matches("\\d+")) {
            // Text longer than 13 digits is not taken as a time; this also keeps parseLong well
            // below the 19 digits where a long overflows.
            if (text.length() > 13) {
                return -1;
            }
            long value = Long.parseLong(text);
            // "1700000000" has 10 digits, so it is read as seconds and becomes 1700000000000 ms.
            // "1700000000000" is already milliseconds and is kept as it is.
            return text.length() <= 10 ? value * 1000L : value;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA);
            // Strict parsing: month 13 or day 32 is rejected instead of rolling over into the next
            // year or month.
            format.setLenient(false);
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
