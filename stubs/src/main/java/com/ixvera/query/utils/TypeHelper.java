/*
 * Stand-in for the platform's TypeHelper: text to typed values.
 */
package com.ixvera.query.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TypeHelper {

	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * Parses yyyy-MM-dd HH:mm:ss (a trailing fraction of a second is dropped), yyyy-MM-dd HH:mm or
	 * yyyy-MM-dd; null for blank text; IllegalArgumentException for anything else.
	 */
	public static Date toDate(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		String value = text.trim().replaceFirst("^(.*\\d{2}:\\d{2}:\\d{2})\\.\\d+$", "$1");
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(value, position);
			if (date != null && position.getIndex() == value.length()) {
				return date;
			}
		}
		throw new IllegalArgumentException("日期格式不正确：" + text);
	}
}
