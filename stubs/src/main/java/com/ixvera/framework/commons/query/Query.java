/*
 * Stand-in for the platform's Query (a Hibernate criteria query): the criteria on one entity class,
 * evaluated over objects of the platform data. createAlias names a collection property; a criterion on
 * "alias.prop" holds when one element of that collection matches.
 */
package com.ixvera.framework.commons.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.sql.JoinType;

public class Query {
	private final Class<?> entityClass;
	private final Map<String, String> aliases = new HashMap<String, String>();
	private final List<Criteria> criterias = new ArrayList<Criteria>();

	private Query(Class<?> entityClass) {
		this.entityClass = entityClass;
	}

	public static Query create(Class<?> entityClass) {
		return new Query(entityClass);
	}

	/**
	 * Names the collection at path as alias (the join type makes no difference here).
	 */
	public Query createAlias(String path, String alias, JoinType joinType) {
		aliases.put(alias, path);
		return this;
	}

	public Query add(Criteria criteria) {
		if (criteria != null) {
			criterias.add(criteria);
		}
		return this;
	}

	/**
	 * The objects of the query's class that every criterion holds for, in the given order.
	 */
	public <T> List<T> filter(List<T> objects) {
		List<T> result = new ArrayList<T>();
		for (T object : objects) {
			if (matches(object)) {
				result.add(object);
			}
		}
		return result;
	}

	public boolean matches(Object object) {
		if (object == null || !entityClass.isInstance(object)) {
			return false;
		}
		for (Criteria criteria : criterias) {
			if (!criteria.matches(object, aliases)) {
				return false;
			}
		}
		return true;
	}

	public Class<?> getEntityClass() {
		return entityClass;
	}
}
