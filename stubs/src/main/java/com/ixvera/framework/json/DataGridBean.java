/*
 * Stand-in for the platform's DataGridBean: the data grid answer {total, rows}.
 */
package com.ixvera.framework.json;

import com.ixvera.framework.commons.QueryResult;

import java.util.List;

public class DataGridBean {
	private int total;
	private List<?> rows;

	private DataGridBean(int total, List<?> rows) {
		this.total = total;
		this.rows = rows;
	}

	public static DataGridBean create(QueryResult queryResult) {
		return new DataGridBean(queryResult.getTotal(), queryResult.getResultList());
	}

	public static DataGridBean create(List<?> rows) {
		return new DataGridBean(rows.size(), rows);
	}

	public int getTotal() {
		return total;
	}

	public List<?> getRows() {
		return rows;
	}
}
