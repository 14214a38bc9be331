/*
 * Stand-in for the platform's QueryDataApi: runs a DataQuery through a DataQuerier, one page with the total or the plain list.
 */
package com.ixvera.component.query;

import com.ixvera.framework.commons.QueryResult;
import com.ixvera.framework.commons.limit.Limit;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.source.DataQuerier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("queryDataApiImpl")
public class QueryDataApi {

	/**
	 * The rows of the query's page, the total of matching rows and the limit; without a limit all rows.
	 */
	public QueryResult findDirInfoData(DataQuery dataQuery, DataQuerier dataQuerier) {
		QueryResult queryResult = new QueryResult();
		Limit limit = dataQuery.getLimit();
		if (limit == null || limit.getRows() <= 0) {
			List<Map<String, Object>> rows = dataQuerier.queryForList(dataQuery);
			queryResult.setResult(rows);
			queryResult.setTotal(rows.size());
			return queryResult;
		}
		int total = dataQuerier.count(dataQuery);
		List<Map<String, Object>> rows = total > limit.getStart() ? dataQuerier.queryForList(dataQuery)
				: new ArrayList<Map<String, Object>>();
		queryResult.setResult(rows);
		queryResult.setTotal(total);
		queryResult.setLimit(limit);
		return queryResult;
	}

	public List<Map<String, Object>> findDirInfoDataForList(DataQuery dataQuery, DataQuerier dataQuerier) {
		return dataQuerier.queryForList(dataQuery);
	}
}
