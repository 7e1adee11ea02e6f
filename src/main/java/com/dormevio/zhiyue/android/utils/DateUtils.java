package com.dormevio.zhiyue.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	static final long MINUTE = 60 * 1000L;

	/**
	 * Just now, minutes ago within the hour, the time of day for today, else the date.
	 */
	public static String friendDate(long time) {
		long now = System.currentTimeMillis();
		long ago = now - time;
		// Requiring ago >= 0 sends a time in the future past both relative forms.
		if (ago >= 0 && ago < MINUTE) {
			return "刚刚";
		}
		if (ago >= 0 && ago < 60 * MINUTE) {
			// Whole minutes, rounded down: 119 seconds ago gives 1分钟前.
			return (ago / MINUTE) + "分钟前";
		}
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
		if (day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)))) {
			return new SimpleDateFormat("HH:mm").format(new Date(time));
		}
		return day;
	}
}
