/*
 * Stand-in for the platform's Entity: an object with a serializable id.
 */
package com.ixvera.framework.domain;

import java.io.Serializable;

public interface Entity<ID extends Serializable> extends Serializable {
	public ID getId();
}
