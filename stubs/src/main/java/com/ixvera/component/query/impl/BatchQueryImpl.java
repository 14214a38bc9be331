/*
 * Stand-in for the platform's BatchQueryImpl: pages through a DataQuery (its limit is replaced) in batches of 1000 rows.
 */
package com.ixvera.component.query.impl;

import com.ixvera.component.query.BatchQuery;
import com.ixvera.framework.commons.limit.Limit;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.source.DataQuerier;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class BatchQueryImpl implements BatchQuery {

	private static final int BATCH_SIZE = 1000;

	private final DataQuery dataQuery;
	private final DataQuerier dataQuerier;
	private final int total;
	private int page = 1;
	private int read = 0;
	private boolean exhausted = false;

	private BatchQueryImpl(DataQuery dataQuery, DataQuerier dataQuerier) {
		this.dataQuery = dataQuery;
		this.dataQuerier = dataQuerier;
		this.total = dataQuerier.count(dataQuery);
	}

	public static BatchQuery newInstance(DataQuery dataQuery, DataQuerier dataQuerier) {
		return new BatchQueryImpl(dataQuery, dataQuerier);
	}

	@Override
	public int getTotal() {
		return total;
	}

	@Override
	public boolean hasNext() {
		return !exhausted && read < total;
	}

	@Override
	public List<Map<String, Object>> next() {
		if (!hasNext()) {
			throw new NoSuchElementException("没有更多数据");
		}
		dataQuery.setLimit(new Limit(page++, BATCH_SIZE));
		List<Map<String, Object>> rows = dataQuerier.queryForList(dataQuery);
		read += rows.size();
		exhausted = rows.size() < BATCH_SIZE;
		return rows;
	}
}
