/*
 * Formats times given in seconds since the epoch. Older times use a fixed pattern in the default
 * time zone, and recent times use a relative phrase from string resources.
 */
package com.seltaria.androidapp.util;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatter {

	public static String formatDateTime(long time) {
		return formatRelativeTime(time, "yyyy-MM-dd HH:mm");
	}

	public static String formatTimestamp(long time,String pattern){
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		df.setTimeZone(TimeZone.getDefault());
		return df.format(new Date(time * 1000));
	}

	public static String formatDay(long time) {
		return formatRelativeTime(time, "yyyy-MM-dd");
	}

	/**
	 * Works in seconds. More than a day ago prints the pattern, more than an hour prints whole
	 * hours (5400 s gives 1), and more than a minute prints whole minutes. Under 60 s, including
	 * future times, gives the seconds text with 0, and exactly 60 s gives just_now.
	 */
	public static String formatRelativeTime(long time, String defaultFormat) {
		String result;
		long reference = System.currentTimeMillis() / 1000;
		long diff = reference - time;
		if (diff > 24 * 3600) {
			SimpleDateFormat df = new SimpleDateFormat(defaultFormat);
			df.setTimeZone(TimeZone.getDefault());
			result = df.format(new Date(time * 1000));
		} else if (diff > 3600) {
			long hours = diff / 3600;
			result = MyApp.getInstance().getString(R.string.hours_ago, hours + "");
		} else if (diff > 60) {
			long mins = diff / 60;
			result = MyApp.getInstance().getString(R.string.minutes_ago, mins + "");
		} else if (diff < 60) {
			result = diff < 60 ? MyApp.getInstance().getString(R.string.seconds_ago, 0 + "") : MyApp.getInstance().getString(R.string.just_now);
		} else {
			result = MyApp.getInstance().getString(R.string.just_now);
		}
		return result;
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

}
