package com.seltaria.androidapp.util;

/**
 * Date and time text for a timestamp, as TimeFormatter.formatDateTime gives it.
 */
public class DateTimeTool {

    public static String formatDateTime(long time) {
        return TimeFormatter.formatDateTime(time);
    }
}
