/*
 * Fills drop-down options from the data table behind a directory. params is parsed into a
 * directory code, a query type and extra search conditions. The directory is loaded with its
 * items, and a query is assembled over its table, or the _TEMP table, that selects only the code
 * and text columns with no row limit. The query runs on either the big-data querier or the JDBC
 * querier. getCustomDicts turns each row into a Dict, while translateDictName finds the text for
 * one code; both queriers must be set through their setters before use.
 */
package com.ixvera.middleware.holder;

import com.ixvera.bdc.client.BigDataQuerier;
import com.ixvera.commons.utils.AssistUtils;
import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.query.holder.AassembleRequestQuery;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.enums.ZygxEnums;
import com.ixvera.dirInfo.holder.CustomDictBean;
import com.ixvera.dirInfo.queryApi.DirInfoQueryApi;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.platform.dict.domain.Dict;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.source.DataQuerier;
import com.ixvera.query.source.jdbc.JdbcQuerier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 按照目录编码,取目录对应的数据表值做为下拉框
 * 
 */
@Service("dirDataCustomDict")
public class DirDataCustomDict implements CustomDictBean {
	
	@Resource(name = "dirInfoQueryApi")
	private DirInfoQueryApi dirInfoQueryApi;
	/**
	 * Used for every query type except the one big-data code checked in getDataList.
	 */
	private JdbcQuerier jdbcQuerier;
	private BigDataQuerier bigDataQuerier;
	private final String key_dirCode = "dirCode";
	private final String key_queryType = "queryType";

	/**
	 * 
	 * params格式：dirCode=xxx&queryType=xxx&其他查询条件
	 * 
	 */
	@Override
	public List<Dict> getCustomDicts(String codeField, String textField, String params) {
		List<Map<String, Object>> dataList = getDataList(codeField, textField, params);

		Dict dict = null;
		List<Dict> dictList = new ArrayList<Dict>();
		for (Map<String, Object> dataMap : dataList) {

			dict = new Dict();
			// Both column values are cast to String, so a column returning another type fails with
			// ClassCastException.
			dict.setCustomCode((String) dataMap.get(codeField));
			dict.setName((String) dataMap.get(textField));

			dictList.add(dict);
		}
		return dictList;
	}

	public String translateDictName(String codeField, String textField, String value, String params) {
		// Blank values are returned unchanged and no query is run.
		if (StringUtils.isBlank(value)) {
			return value;
		}
		List<Map<String, Object>> dataList = getDataList(codeField, textField, params);

		// Falls back to the raw value when no row has a matching code. Codes are compared through
		// toString, so a numeric code 5 matches the value "5".
		String name = value;
		for (Map<String, Object> dataMap : dataList) {
			Object code = dataMap.get(codeField);
			if (code != null && value.equals(code.toString())) {
				name = (String) dataMap.get(textField);
				break;
			}
		}
		return name;
	}

	/**
	 * 获取数据库表数据
	 * 
	 * @param codeField
	 * @param textField
	 * @param params
	 *            dirCode,searchMap
	 * @return
	 */
	private List<Map<String, Object>> getDataList(String codeField, String textField, String params) {

		Map<String, Object> searchMap = new HashMap<>();
		String dirCode = null;
		String queryType = null;
		// Pairs are parsed only when an '&' appears after the first character. For example,
		// "dirCode=A&name=x" gives dirCode A and searchMap {name=x}, while a lone "dirCode=A"
		// gives no dirCode and therefore an empty result.
		if (StringUtils.isNotBlank(params) && params.indexOf("&") > 0) {
			String[] pairs = params.split("\\&");
			int index = -1;
			for (String param : pairs) {
				if (StringUtils.isNotBlank(param)) {
					index = param.indexOf("=");
					// Pairs with no '=', or starting with '=', are skipped. Only the first '='
					// splits a pair, so the value keeps any later ones.
					if (index > 0) {
						String key = param.substring(0, index);
						String value = param.substring(index + 1);
						if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
							if (key_dirCode.equals(key)) {
								dirCode = value;
							} else if (key_queryType.equals(key)) {
								queryType = value;
							} else {
								// Only extra conditions are trimmed; dirCode and queryType are
								// kept exactly as written.
								searchMap.put(key.trim(), value.trim());
							}
						}
					}
				}
			}
		}

		// Without a directory code no directory is loaded and an empty list is returned.
		if (StringUtils.isBlank(dirCode)) {
			return new ArrayList<Map<String, Object>>(0);
		}

		DirInfo dirInfo = dirInfoQueryApi.getDirInfoByCode(dirCode, ZygxEnums.dirItems);

		UserInfo userInfo = AssistUtils.getCurrUserInfo();

		DataQuerier dataQuerier = null;
		// Only this exact query type selects the big-data querier; any other value, or none, uses
		// JDBC.
		if (StringUtils.isNotBlank(queryType) && "013109001001".equals(queryType)) {
			dataQuerier = bigDataQuerier;
		} else {
			dataQuerier = jdbcQuerier;
		}

		// The flag is read from the search conditions and also stays in them when they are passed
		// to assemble.
		String isTempDataStr = (String) searchMap.get("isTempData");
		boolean isTempData = false;
		String tableName = dirInfo.getTableName();
		if (StringUtils.isNotBlank(isTempDataStr) && "true".equalsIgnoreCase(isTempDataStr)) {
			isTempData = true;
			// For example, with isTempData=TRUE (case-insensitive), table T becomes T_TEMP.
			tableName += "_TEMP";
		}
		DataQuery dataQuery = AassembleRequestQuery.assemble(tableName, dirInfo.getDirItems(), searchMap, isTempData,
				userInfo);
		// Replaces the select fields from the assembled query, so only the code and text columns
		// are fetched.
		dataQuery.setSelectFields(new HashSet<String>());
		dataQuery.addSelectField(codeField);
		dataQuery.addSelectField(textField);
		// Clearing the limit returns every matching row.
		dataQuery.setLimit(null);
		List<Map<String, Object>> dataList = dataQuerier.queryForList(dataQuery);
		return dataList;
	}

	public JdbcQuerier getJdbcQuerier() {
		return jdbcQuerier;
	}

	public void setJdbcQuerier(JdbcQuerier jdbcQuerier) {
		this.jdbcQuerier = jdbcQuerier;
	}

	public BigDataQuerier getBigDataQuerier() {
		return bigDataQuerier;
	}

	public void setBigDataQuerier(BigDataQuerier bigDataQuerier) {
		this.bigDataQuerier = bigDataQuerier;
	}
}
