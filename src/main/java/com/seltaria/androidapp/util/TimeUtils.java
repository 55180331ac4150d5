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
    public static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat defaultFormat = DEFAULT_FORMAT;
    public static final SimpleDateFormat TIME_PATTERN = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public static final SimpleDateFormat FILE_NAME_PATTERN = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat PATTERN = FILE_NAME_PATTERN;

    // The current time in millis.
    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentMillis() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long getNowMillis() {
        return now();
    }

    public static long currentTime() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    public static long getTimestamp() {
        return now();
    }

    public static long getTimeStamp() {
        return now();
    }

    public static long currentTimestamp() {
        return now();
    }

    public static long timestampString() {
        return now();
    }

    // The current time as text in the given format.
    public static String format(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static String formatCurrentTime(SimpleDateFormat format) {
        return format(format);
    }

    public static String formatTime(SimpleDateFormat format) {
        return format(format);
    }

    public static String formatNow(SimpleDateFormat format) {
        return format(format);
    }

    public static String getCurrentTime(SimpleDateFormat format) {
        return format(format);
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

    public static String formatMillis(long millis, String pattern) {
        return formatTimestamp(millis, pattern);
    }

    /**
     * The first millisecond of the month; month runs from 1 to 12.
     */
    public static long getMonthStartMillis(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the month; month runs from 1 to 12.
     */
    public static long getMonthEndMillis(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1, 0, 0, 0);
        return calendar.getTimeInMillis() - 1;
    }

    public static long monthStart(int year, int month) {
        return getMonthStartMillis(year, month);
    }

    public static long monthEnd(int year, int month) {
        return getMonthEndMillis(year, month);
    }

    public static long getCurrentMonthStartMillis() {
        Calendar calendar = Calendar.getInstance();
        return getMonthStartMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    public static long getCurrentMonthEndMillis() {
        Calendar calendar = Calendar.getInstance();
        return getMonthEndMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    public static long currentMonthStart() {
        return getCurrentMonthStartMillis();
    }

    public static long currentMonthEnd() {
        return getCurrentMonthEndMillis();
    }

    /**
     * The folder, with a trailing slash, where pictures are saved to share them.
     */
    public static String getSaveDir() {
        return BitmapUtils.SAVE_DIR + "/";
    }

    public static String getAppDirectory() {
        return getSaveDir();
    }
}
