/*
 * Stand-in for the platform's EntityMapping: how an entity class maps onto a table.
 */
package com.ixvera.entityquery.dao.ui;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain mapping holder; both maps start empty, keep insertion order, and a repeated key replaces
 * its earlier value; the three-argument setter fills both.
 */
public class EntityMapping {
	private Class<?> entityClass;
	private String tableName;
	private String idFieldName;
	/** property name -> field (column) name */
	private Map<String, String> propertyFields = new LinkedHashMap<String, String>();
	/** field (column) name -> Java type */
	private Map<String, Class<?>> typeClasses = new LinkedHashMap<String, Class<?>>();

	public void setPropertyField(String property, String fieldName) {
		propertyFields.put(property, fieldName);
	}

	public void setPropertyField(String property, String fieldName, Class<?> typeClass) {
		setPropertyField(property, fieldName);
		setTypeClass(fieldName, typeClass);
	}

	public void setTypeClass(String fieldName, Class<?> typeClass) {
		typeClasses.put(fieldName, typeClass);
	}

	public Class<?> getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(Class<?> entityClass) {
		this.entityClass = entityClass;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getIdFieldName() {
		return idFieldName;
	}

	public void setIdFieldName(String idFieldName) {
		this.idFieldName = idFieldName;
	}

	public Map<String, String> getPropertyFields() {
		return propertyFields;
	}

	public Map<String, Class<?>> getTypeClasses() {
		return typeClasses;
	}
}
