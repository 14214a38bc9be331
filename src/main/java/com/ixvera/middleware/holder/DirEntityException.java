/*
 * Checked exception that DirItemBeanUtils throws when directory items cannot be rebuilt or copied.
 * The constructors only pass a message and cause to Exception.
 */
package com.ixvera.middleware.holder;

/**
 * 目录与实体或字典互转异常
 * 
 */
public class DirEntityException extends Exception {

	private static final long serialVersionUID = 7597942013976965330L;

	public DirEntityException() {
		super();
	}

	public DirEntityException(final String message) {
		super(message);
	}

	public DirEntityException(final Throwable cause) {
		super(cause);
	}

	public DirEntityException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
