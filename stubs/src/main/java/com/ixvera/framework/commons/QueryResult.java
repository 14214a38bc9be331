/*
 * Stand-in for the platform's QueryResult: the rows of a query, the total and the page.
 */
package com.ixvera.framework.commons;

import com.ixvera.framework.commons.limit.Limit;

import java.util.ArrayList;
import java.util.List;

public class QueryResult {
	private List<?> result = new ArrayList<Object>();
	private Integer total;
	private Limit limit;

	@SuppressWarnings("unchecked")
	public <T> List<T> getResultList() {
		return (List<T>) result;
	}

	public void setResult(List<?> result) {
		this.result = result;
	}

	public Object getFirstResult() {
		return result.isEmpty() ? null : result.get(0);
	}

	public int getResultSize() {
		return result.size();
	}

	/**
	 * The total that was set, or else the size of the result.
	 */
	public int getTotal() {
		return total != null ? total : result.size();
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public Limit getLimit() {
		return limit;
	}

	public void setLimit(Limit limit) {
		this.limit = limit;
	}
}
