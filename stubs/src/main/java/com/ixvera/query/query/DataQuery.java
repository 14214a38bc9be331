/*
 * Stand-in for the platform's DataQuery: what to read from one table (or a "(select ...)" view SQL): select fields, criteria, page and order.
 */
package com.ixvera.query.query;

import com.ixvera.framework.commons.limit.Limit;
import com.ixvera.query.query.ui.DataCriterion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataQuery {
	private String tableName;
	private Set<String> selectFields = new LinkedHashSet<String>();
	private List<DataCriterion> criteria = new ArrayList<DataCriterion>();
	private Map<String, String> orders = new LinkedHashMap<String, String>();
	private Limit limit;

	private DataQuery(String tableName) {
		this.tableName = tableName;
	}

	public static DataQuery create(String tableName) {
		return new DataQuery(tableName);
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Fields are read in the order they were added; a field added twice is read once.
	 */
	public void addSelectField(String field) {
		if (field != null && !field.trim().isEmpty()) {
			selectFields.add(field.trim());
		}
	}

	public Set<String> getSelectFields() {
		return selectFields;
	}

	/**
	 * Replaces the select fields with a copy of the given ones (no fields: every column).
	 */
	public void setSelectFields(Set<String> selectFields) {
		this.selectFields = new LinkedHashSet<String>();
		if (selectFields != null) {
			for (String field : selectFields) {
				addSelectField(field);
			}
		}
	}

	/**
	 * Adds a criterion; all criteria must hold. A null criterion is ignored.
	 */
	public void add(DataCriterion criterion) {
		if (criterion != null) {
			criteria.add(criterion);
		}
	}

	public List<DataCriterion> getCriteria() {
		return criteria;
	}

	public Limit getLimit() {
		return limit;
	}

	public void setLimit(Limit limit) {
		this.limit = limit;
	}

	/**
	 * Orders by the field, "desc" (any case) descending, anything else ascending.
	 */
	public void addOrder(String field, String direction) {
		if (field != null && !field.trim().isEmpty()) {
			orders.put(field.trim(), "desc".equalsIgnoreCase(direction == null ? null : direction.trim()) ? "desc" : "asc");
		}
	}

	/**
	 * Field -> "asc"/"desc", in the order they were added.
	 */
	public Map<String, String> getOrders() {
		return orders;
	}
}
