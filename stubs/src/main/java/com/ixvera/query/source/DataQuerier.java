/*
 * Stand-in for the platform's DataQuerier: runs a DataQuery against a data source.
 */
package com.ixvera.query.source;

import com.ixvera.query.query.DataQuery;

import java.util.List;
import java.util.Map;

public interface DataQuerier {

	/**
	 * The rows of the query (its page when it has a limit), one map per row keyed by column.
	 */
	List<Map<String, Object>> queryForList(DataQuery dataQuery);

	/**
	 * The number of rows matching the query's criteria (limit and order ignored).
	 */
	int count(DataQuery dataQuery);
}
