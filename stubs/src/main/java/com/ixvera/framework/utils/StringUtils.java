/*
 * Stand-in for the platform's StringUtils; isBlank takes any value (null or blank text).
 */
package com.ixvera.framework.utils;

public class StringUtils {

	public static boolean isBlank(Object value) {
		return value == null || value.toString().trim().isEmpty();
	}

	public static boolean isNotBlank(Object value) {
		return !isBlank(value);
	}

	public static String capitalize(String str) {
		return isBlank(str) ? str : Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}
}
