/*
 * Stand-in for the platform's UUID: a random id of 32 hex characters.
 */
package com.ixvera.framework.codec;

public class UUID {

	public static String randomUUID() {
		return java.util.UUID.randomUUID().toString().replace("-", "");
	}
}
