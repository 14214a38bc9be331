/*
 * Collects PropertyContrast entries for one comparison, along with the dir name, table name,
 * entity name and comparison date, and renders the changed entries as one line. Callers add
 * entries through addPropertyContrast or replace the whole list. print walks the list in insertion
 * order and skips entries whose change flag is false.
 */
package com.ixvera.middleware.dirEntry;

import com.ixvera.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntityContrastLog {

	public void addPropertyContrast(PropertyContrast propertyContrast) {
		this.propertyContrasts.add(propertyContrast);
	}

	/**
	 * Joins the messages of changed entries with joinchar, using the field-name form when
	 * isFieldName is true, then cuts the trailing separator; e.g. messages A and B with "," give
	 * "A,B," and then "A,B". With no changes it returns a no-change message naming dirName.
	 */
	public String print(String joinchar, boolean isFieldName) {
		StringBuffer sb = new StringBuffer();
		// A blank separator falls back to the full-width semicolon that the shorter overloads also
		// pass.
		if (StringUtils.isBlank(joinchar)) {
			joinchar = "；";
		}
		for (PropertyContrast propertyContrast : propertyContrasts) {
			if (propertyContrast.isChange()) {
				if (isFieldName) {
					sb.append(propertyContrast.getContrastResultOnField()).append(joinchar);
				} else {
					sb.append(propertyContrast.getContrastResult()).append(joinchar);
				}

			}
		}
		if (sb.length() > 0) {
			sb.setLength(sb.length() - joinchar.length());
			return sb.toString();
		} else {
			return "[" + this.dirName + "]无任何变更";
		}
	}

	public String print() {
		return print("；", false);
	}

	public String print(boolean isFieldName) {
		return print("；", isFieldName);
	}

	private String dirName;
	private String tableName;
	private String entityName;
	private Date contrastDate;
	private List<PropertyContrast> propertyContrasts = new ArrayList<PropertyContrast>();

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public Date getContrastDate() {
		return contrastDate;
	}

	public void setContrastDate(Date contrastDate) {
		this.contrastDate = contrastDate;
	}

	public List<PropertyContrast> getPropertyContrasts() {
		return propertyContrasts;
	}

	public void setPropertyContrasts(List<PropertyContrast> propertyContrasts) {
		this.propertyContrasts = propertyContrasts;
	}

}
