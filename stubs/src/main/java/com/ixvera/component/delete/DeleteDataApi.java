/*
 * Stand-in for the platform's DeleteDataApi: deletes directory records by ID or by a DataQuery's criteria.
 */
package com.ixvera.component.delete;

import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.queryApi.DirInfoQueryApi;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.source.jdbc.JdbcQuerier;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("deleteDataApiImpl")
public class DeleteDataApi {

	@Resource(name = "jdbcQuerier")
	private JdbcQuerier jdbcQuerier;

	@Resource(name = "dirInfoQueryApi")
	private DirInfoQueryApi dirInfoQueryApi;

	/**
	 * Deletes the records with the given IDs (comma list) from the directory's table (its _TEMP twin for temp data).
	 */
	public void deleteDirInfoData(String dirInfoId, String ids, boolean isTempData) throws BusinessException {
		DirInfo dirInfo = dirInfoQueryApi.getDirInfoById(dirInfoId);
		if (dirInfo == null) {
			throw new BusinessException("找不到目录信息[" + dirInfoId + "]");
		}
		Set<String> idSet = new LinkedHashSet<String>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (StringUtils.isNotBlank(id)) {
					idSet.add(id.trim());
				}
			}
		}
		if (idSet.isEmpty()) {
			return;
		}
		String tableName = dirInfo.getTableName();
		if (isTempData) {
			tableName += "_TEMP";
		}
		DataQuery dataQuery = DataQuery.create(tableName);
		dataQuery.add(DataCriteria.in("ID", idSet));
		deleteDataByDataQuery(dataQuery);
	}

	/**
	 * Deletes the rows of the query's table that match its criteria (select fields, page and order
	 * play no part; no criteria deletes every row). A view SQL cannot be deleted from.
	 */
	public void deleteDataByDataQuery(DataQuery dataQuery) throws BusinessException {
		String tableName = dataQuery.getTableName();
		if (StringUtils.isBlank(tableName) || tableName.trim().startsWith("(")) {
			throw new BusinessException("视图数据不能删除");
		}
		jdbcQuerier.delete(dataQuery);
	}
}
