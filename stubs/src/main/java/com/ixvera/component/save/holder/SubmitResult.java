/*
 * Stand-in for the platform's SubmitResult: whether a submission (an import) succeeded, and its message.
 */
package com.ixvera.component.save.holder;

import java.io.Serializable;

public class SubmitResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final boolean success;
	private final String message;

	public SubmitResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
