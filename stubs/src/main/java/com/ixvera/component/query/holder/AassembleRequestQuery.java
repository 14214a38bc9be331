/*
 * Stand-in for the platform's AassembleRequestQuery: builds a DataQuery from a search map (or a request) and a directory's items.
 */
package com.ixvera.component.query.holder;

import com.ixvera.commons.utils.AssistUtils;
import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.query.plugIn.QueryPlugIn;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.holder.ParseDirItemFieldType;
import com.ixvera.dirInfo.holder.PublicDirItemHolder;
import com.ixvera.framework.commons.limit.Limit;
import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.query.ui.DataCriterion;
import com.ixvera.query.utils.TypeHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class AassembleRequestQuery {

	/**
	 * As the map form, with the request's parameters and the signed-in user.
	 */
	public static DataQuery assemble(String tableName, Set<? extends AbstractDirItem> dirItems, HttpServletRequest request,
			boolean isTempData) {
		Map<String, Object> searchMap = AssistUtils.parseRequest(request);
		return assemble(tableName, dirItems, searchMap, isTempData, AssistUtils.getCurrUserInfo());
	}

	/**
	 * ID and the list items' fields (by sortNo), the search conditions and plug-ins, the page
	 * (page/rows, when rows is given) and the order (sort/order).
	 */
	public static DataQuery assemble(String tableName, Set<? extends AbstractDirItem> dirItems, Map<String, Object> searchMap,
			boolean isTempData, UserInfo userInfo) {
		DataQuery dataQuery = DataQuery.create(tableName);
		dataQuery.addSelectField("ID");
		for (AbstractDirItem item : sorted(dirItems)) {
			if ("1".equals(item.getIsList())) {
				dataQuery.addSelectField(item.getFieldName());
			}
		}
		addConditions(dataQuery, dirItems, searchMap, isTempData, userInfo);
		if (searchMap != null) {
			int rows = toInt(searchMap.get("rows"), 0);
			if (rows > 0) {
				dataQuery.setLimit(new Limit(toInt(searchMap.get("page"), 1), rows));
			}
			addOrders(dataQuery, dirItems, searchMap.get("sort"), searchMap.get("order"));
		}
		return dataQuery;
	}

	/**
	 * The search conditions and plug-ins only (no select fields, page or order).
	 */
	public static DataQuery assembleCondition(String tableName, Set<? extends AbstractDirItem> dirItems, Map<String, Object> searchMap,
			boolean isTempData, UserInfo userInfo) {
		DataQuery dataQuery = DataQuery.create(tableName);
		addConditions(dataQuery, dirItems, searchMap, isTempData, userInfo);
		return dataQuery;
	}

	/**
	 * A condition for each query item (isQuery "1") with a value in the search map: varchar
	 * contains the value, other types equal it converted by type (temp tables keep the text), then
	 * each bean named in "queryPlugin" (comma list) runs as a QueryPlugIn.
	 */
	private static void addConditions(DataQuery dataQuery, Set<? extends AbstractDirItem> dirItems, Map<String, Object> searchMap,
			boolean isTempData, UserInfo userInfo) {
		if (searchMap == null) {
			return;
		}
		for (AbstractDirItem item : sorted(dirItems)) {
			Object value = searchMap.get(item.getFieldName());
			if ("1".equals(item.getIsQuery()) && StringUtils.isNotBlank(value)) {
				dataQuery.add(criterion(item, value.toString().trim(), isTempData));
			}
		}
		Object plugins = searchMap.get("queryPlugin");
		if (StringUtils.isNotBlank(plugins)) {
			Set<String> beanIds = new LinkedHashSet<String>();
			for (String beanId : plugins.toString().split(",")) {
				if (StringUtils.isNotBlank(beanId)) {
					beanIds.add(beanId.trim());
				}
			}
			for (String beanId : beanIds) {
				Object bean = BeanRepository.getBean(beanId);
				if (bean instanceof QueryPlugIn) {
					((QueryPlugIn) bean).execute(dataQuery, dirItems, searchMap, isTempData, userInfo);
				}
			}
		}
	}

	private static DataCriterion criterion(AbstractDirItem item, String value, boolean isTempData) {
		String fieldName = item.getFieldName();
		if (ParseDirItemFieldType.isVarchar(item)) {
			return DataCriteria.like(fieldName, value);
		}
		if (isTempData) {
			return DataCriteria.eq(fieldName, value);
		}
		try {
			if (ParseDirItemFieldType.isInteger(item)) {
				return DataCriteria.eq(fieldName, new BigDecimal(value).longValueExact());
			} else if (ParseDirItemFieldType.isNumber(item)) {
				return DataCriteria.eq(fieldName, new BigDecimal(value));
			} else if (ParseDirItemFieldType.isDate(item)) {
				return DataCriteria.eq(fieldName, TypeHelper.toDate(value));
			}
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("查询条件[" + item.getItemName() + "]的值[" + value + "]格式不正确");
		}
		return DataCriteria.eq(fieldName, value);
	}

	/**
	 * Orders by the sort fields (comma list) that are item or public columns; the order list gives
	 * each one's direction.
	 */
	private static void addOrders(DataQuery dataQuery, Set<? extends AbstractDirItem> dirItems, Object sort, Object order) {
		if (StringUtils.isBlank(sort)) {
			return;
		}
		String[] fields = sort.toString().split(",");
		String[] directions = StringUtils.isBlank(order) ? new String[0] : order.toString().split(",");
		for (int i = 0; i < fields.length; i++) {
			String field = columnOf(dirItems, fields[i].trim());
			if (field != null) {
				dataQuery.addOrder(field, i < directions.length ? directions[i].trim() : null);
			}
		}
	}

	/**
	 * The column an item's field name or alias (any case) or a public column names; null otherwise.
	 */
	private static String columnOf(Set<? extends AbstractDirItem> dirItems, String name) {
		if (dirItems != null) {
			for (AbstractDirItem item : dirItems) {
				if (name.equalsIgnoreCase(item.getFieldName()) || name.equals(item.getFieldAlias())) {
					return item.getFieldName();
				}
			}
		}
		return PublicDirItemHolder.isPublicField(name) ? name.toUpperCase() : null;
	}

	private static List<AbstractDirItem> sorted(Set<? extends AbstractDirItem> dirItems) {
		List<AbstractDirItem> items = new ArrayList<AbstractDirItem>();
		if (dirItems != null) {
			for (AbstractDirItem item : dirItems) {
				if (StringUtils.isNotBlank(item.getFieldName())) {
					items.add(item);
				}
			}
		}
		items.sort(Comparator.comparing(AbstractDirItem::getSortNo, Comparator.nullsLast(Comparator.<Integer>naturalOrder()))
				.thenComparing(AbstractDirItem::getFieldName));
		return items;
	}

	private static int toInt(Object value, int defaultValue) {
		try {
			return StringUtils.isBlank(value) ? defaultValue : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
