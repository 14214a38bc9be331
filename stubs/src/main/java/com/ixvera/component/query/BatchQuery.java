/*
 * Stand-in for the platform's BatchQuery: reads the rows of a query batch by batch (for exports).
 */
package com.ixvera.component.query;

import java.util.List;
import java.util.Map;

public interface BatchQuery {

	/**
	 * The number of matching rows, counted when the batch query was made.
	 */
	int getTotal();

	boolean hasNext();

	/**
	 * The next batch of rows.
	 */
	List<Map<String, Object>> next();
}
