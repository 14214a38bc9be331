/*
 * Stand-in for the platform's query Function: SQL expressions usable as a criterion's field.
 */
package com.ixvera.query.query.ui;

public class Function {

	/**
	 * The field read as a date (Oracle to_date of its yyyy-mm-dd hh24:mi:ss text), e.g. for temp tables.
	 */
	public static String to_date(String field) {
		return "to_date(" + field + ", 'yyyy-mm-dd hh24:mi:ss')";
	}
}
