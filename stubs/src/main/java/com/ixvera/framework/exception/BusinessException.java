/*
 * Stand-in for the platform's BusinessException.
 */
package com.ixvera.framework.exception;

public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
