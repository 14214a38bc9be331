/*
 * Stand-in for the platform's InvalidFormatterException: a value that cannot be converted to the wanted type.
 */
package com.ixvera.entityquery.utils;

public class InvalidFormatterException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidFormatterException(String message) {
		super(message);
	}
}
