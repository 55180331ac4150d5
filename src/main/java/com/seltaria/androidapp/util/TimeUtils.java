/*
 * Supplies the current time as millis or as formatted text, and the first and last millisecond of
 * a calendar month in the device's default time zone. The month helpers take months 1 to 12 and
 * shift them to Calendar's zero-based months. The current-month pair reads today's year and month
 * and delegates to them, so both ends of a month come from the same conversion.
 */
package com.seltaria.androidapp.util;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The current time as millis or as text (file names, request stamps), and the millisecond bounds
 * of a month (month 1 to 12).
 */
public class TimeUtils {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * DEFAULT_FORMAT and TIME_PATTERN are single shared instances meant for format(); the other
     * methods build a new SimpleDateFormat on each call.
     */
    public static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat TIME_PATTERN = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    // The current time in millis.
    public static long now() {
        return System.currentTimeMillis();
    }

    // The current time as text in the given format.
    public static String format(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static String currentDateTime() {
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date());
    }

    /**
     * millis is in milliseconds.
     */
    public static String formatTimestamp(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * The first millisecond of the month; month runs from 1 to 12.
     */
    public static long getMonthStartMillis(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the result is exactly midnight on
        // day 1 and carries none of the current time's seconds or millis.
        calendar.clear();
        // Calendar months count from 0, so month 3 becomes 2, which is the third month.
        calendar.set(year, month - 1, 1, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the month; month runs from 1 to 12.
     */
    public static long getMonthEndMillis(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Passing month unshifted names the first day of the following month, and the lenient
        // Calendar rolls month 12 over to January of the next year; one millisecond before that
        // instant is the last one of the requested month.
        calendar.set(year, month, 1, 0, 0, 0);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getCurrentMonthStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives the 1-to-12 form the helpers expect, and
        // they subtract it again.
        return getMonthStartMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    public static long getCurrentMonthEndMillis() {
        Calendar calendar = Calendar.getInstance();
        return getMonthEndMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * The folder, with a trailing slash, where pictures are saved to share them.
     */
    public static String getSaveDir() {
        return BitmapUtils.SAVE_DIR + "/";
    }
}
