/*
 * Stand-in for the platform's QueryAction: the serializable base of data services.
 */
package com.ixvera.framework.dao;

import java.io.Serializable;

public abstract class QueryAction implements Serializable {

	private static final long serialVersionUID = 1L;
}
