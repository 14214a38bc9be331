/*
 * Stand-in for the platform's DataCriteria: factory of the common DataCriterion kinds.
 */
package com.ixvera.query.query.ui;

import java.util.Collection;

public class DataCriteria {

	public static DataCriterion eq(String fieldName, Object value) {
		return new DataCriterion(fieldName, "=", value, null, null);
	}

	/**
	 * The field contains the value anywhere (a value that already holds % is used as the pattern).
	 */
	public static DataCriterion like(String fieldName, Object value) {
		return new DataCriterion(fieldName, "like", value, null, null);
	}

	/**
	 * The field equals one of the values; no values match no row.
	 */
	public static DataCriterion in(String fieldName, Collection<?> values) {
		return new DataCriterion(fieldName, "in", values, null, null);
	}
}
