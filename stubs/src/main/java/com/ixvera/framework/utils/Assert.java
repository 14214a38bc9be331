/*
 * Stand-in for the platform's Assert: a failed check throws IllegalArgumentException with the message.
 */
package com.ixvera.framework.utils;

import java.util.Collection;

public class Assert {

	public static void notNull(Object object, String message) {
		isTrue(object != null, message);
	}

	public static void notEmpty(Collection<?> collection, String message) {
		isTrue(collection != null && !collection.isEmpty(), message);
	}

	public static void isTrue(boolean expression, String message) {
		if (!expression) {
			throw new IllegalArgumentException(message);
		}
	}
}
