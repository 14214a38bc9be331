/*
 * Stand-in for the platform's Limit: one page of rows (page counts from 1).
 */
package com.ixvera.framework.commons.limit;

public class Limit {
	private int page;
	private int rows;

	public Limit(int page, int rows) {
		this.page = page < 1 ? 1 : page;
		this.rows = rows;
	}

	/**
	 * The offset of the page's first row.
	 */
	public int getStart() {
		return (page - 1) * rows;
	}

	public int getPage() {
		return page;
	}

	public int getRows() {
		return rows;
	}
}
