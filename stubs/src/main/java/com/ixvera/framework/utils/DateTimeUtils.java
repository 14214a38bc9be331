/*
 * Stand-in for the platform's DateTimeUtils.
 */
package com.ixvera.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

	public static String format(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The current time as yyyy-MM-dd HH:mm:ss.
	 */
	public static String formatDateTime() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}
}
