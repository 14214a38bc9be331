/*
 * Stand-in for the platform's JdbcQuerier: turns a DataQuery into SQL with ? parameters and runs it through Spring's JdbcTemplate.
 */
package com.ixvera.query.source.jdbc;

import com.ixvera.framework.commons.limit.Limit;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.DataCriterion;
import com.ixvera.query.source.DataQuerier;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class JdbcQuerier implements DataQuerier {

	private JdbcTemplate jdbcTemplate;

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	@Override
	public List<Map<String, Object>> queryForList(DataQuery dataQuery) {
		List<Object> args = new ArrayList<Object>();
		String sql = selectSql(dataQuery, fieldList(dataQuery), args);
		return jdbcTemplate.queryForList(sql, args.toArray());
	}

	/**
	 * The values of the query's first select field, as the given type.
	 */
	public <T> List<T> queryForList(DataQuery dataQuery, Class<T> elementType) {
		Iterator<String> fields = dataQuery.getSelectFields().iterator();
		if (!fields.hasNext()) {
			throw new IllegalArgumentException("单列查询需要一个查询字段");
		}
		List<Object> args = new ArrayList<Object>();
		String sql = selectSql(dataQuery, fields.next(), args);
		return jdbcTemplate.queryForList(sql, elementType, args.toArray());
	}

	/**
	 * Runs the given SQL as it is.
	 */
	public List<Map<String, Object>> queryForList(String sql) {
		return jdbcTemplate.queryForList(sql);
	}

	@Override
	public int count(DataQuery dataQuery) {
		List<Object> args = new ArrayList<Object>();
		String sql = "select count(*) from " + from(dataQuery) + where(dataQuery.getCriteria(), args);
		Number count = jdbcTemplate.queryForObject(sql, Number.class, args.toArray());
		return count == null ? 0 : count.intValue();
	}

	/**
	 * Runs an insert, update or delete with ? parameters; the number of rows changed.
	 */
	public int update(String sql, Object... args) {
		Object[] values = args == null ? new Object[0] : Arrays.copyOf(args, args.length);
		for (int i = 0; i < values.length; i++) {
			values[i] = sqlValue(values[i]);
		}
		return jdbcTemplate.update(sql, values);
	}

	/**
	 * Deletes the rows of the query's table that match its criteria; the number of rows deleted.
	 */
	public int delete(DataQuery dataQuery) {
		List<Object> args = new ArrayList<Object>();
		String sql = "delete from " + dataQuery.getTableName() + where(dataQuery.getCriteria(), args);
		return jdbcTemplate.update(sql, args.toArray());
	}

	private String selectSql(DataQuery dataQuery, String fields, List<Object> args) {
		StringBuilder sql = new StringBuilder("select ").append(fields).append(" from ").append(from(dataQuery));
		sql.append(where(dataQuery.getCriteria(), args));
		if (!dataQuery.getOrders().isEmpty()) {
			List<String> orders = new ArrayList<String>();
			for (Map.Entry<String, String> order : dataQuery.getOrders().entrySet()) {
				orders.add(order.getKey() + " " + order.getValue());
			}
			sql.append(" order by ").append(String.join(", ", orders));
		}
		Limit limit = dataQuery.getLimit();
		if (limit != null && limit.getRows() > 0) {
			sql.append(" offset ? rows fetch next ? rows only");
			args.add(limit.getStart());
			args.add(limit.getRows());
		}
		return sql.toString();
	}

	private String fieldList(DataQuery dataQuery) {
		return dataQuery.getSelectFields().isEmpty() ? "*" : String.join(", ", dataQuery.getSelectFields());
	}

	/**
	 * The table, or a view SQL "(select ...)" as a derived table.
	 */
	private String from(DataQuery dataQuery) {
		String tableName = dataQuery.getTableName().trim();
		return tableName.startsWith("(") ? tableName + " v_" : tableName;
	}

	private String where(List<DataCriterion> criteria, List<Object> args) {
		String condition = join(criteria, " and ", args);
		return condition == null ? "" : " where " + condition;
	}

	/**
	 * The criteria joined by the connective, or null when none of them gives a condition.
	 */
	private String join(Collection<?> criteria, String connective, List<Object> args) {
		List<String> parts = new ArrayList<String>();
		if (criteria != null) {
			for (Object criterion : criteria) {
				String part = criterion instanceof DataCriterion ? condition((DataCriterion) criterion, args) : null;
				if (part != null) {
					parts.add(part);
				}
			}
		}
		return parts.isEmpty() ? null : String.join(connective, parts);
	}

	/**
	 * The SQL of one criterion, its values added to args; null when it sets no condition.
	 */
	private String condition(DataCriterion criterion, List<Object> args) {
		String operate = criterion.getOperate() == null ? "" : criterion.getOperate().trim().toLowerCase();
		String field = criterion.getFieldName();
		Object value = criterion.getValue();
		Object otherValue = criterion.getOtherValue();
		switch (operate) {
			case "=":
			case "!=":
			case "<>":
			case ">":
			case ">=":
			case "<":
			case "<=":
				String op = "!=".equals(operate) ? "<>" : operate;
				if (value == null) {
					if ("=".equals(op)) {
						return field + " is null";
					}
					return "<>".equals(op) ? field + " is not null" : null;
				}
				args.add(sqlValue(value));
				return field + " " + op + " ?";
			case "like":
				if (value == null) {
					return null;
				}
				String text = value.toString();
				args.add(text.contains("%") ? text : "%" + text + "%");
				return field + " like ?";
			case "in":
				List<Object> values = toList(value);
				if (values.isEmpty()) {
					return "1 = 0";
				}
				List<String> marks = new ArrayList<String>();
				for (Object item : values) {
					marks.add("?");
					args.add(sqlValue(item));
				}
				return field + " in (" + String.join(", ", marks) + ")";
			case "between":
				if (value != null && otherValue != null) {
					args.add(sqlValue(value));
					args.add(sqlValue(otherValue));
					return field + " between ? and ?";
				} else if (value != null) {
					args.add(sqlValue(value));
					return field + " >= ?";
				} else if (otherValue != null) {
					args.add(sqlValue(otherValue));
					return field + " <= ?";
				}
				return null;
			case "and":
			case "or":
				String group = join(toList(value), " " + operate + " ", args);
				return group == null ? null : "(" + group + ")";
			case "not":
				String negated = join(toList(value), " and ", args);
				return negated == null ? null : "not (" + negated + ")";
			default:
				throw new IllegalArgumentException("不支持的查询操作符[" + criterion.getOperate() + "]");
		}
	}

	/**
	 * A collection or array as a list; a text as its comma-separated parts; null as an empty list.
	 */
	private List<Object> toList(Object value) {
		List<Object> list = new ArrayList<Object>();
		if (value instanceof Collection) {
			list.addAll((Collection<?>) value);
		} else if (value instanceof Object[]) {
			list.addAll(Arrays.asList((Object[]) value));
		} else if (value instanceof String) {
			for (String part : ((String) value).split(",")) {
				if (!part.trim().isEmpty()) {
					list.add(part.trim());
				}
			}
		} else if (value != null) {
			list.add(value);
		}
		return list;
	}

	private Object sqlValue(Object value) {
		if (value instanceof Date && !(value instanceof java.sql.Date) && !(value instanceof Timestamp)) {
			return new Timestamp(((Date) value).getTime());
		}
		return value;
	}
}
