/*
 * Records one property's old and new values, and at construction builds two readable change
 * messages plus a change flag; one message is labelled with propertyName and the other with
 * fieldName. Each value is first tested with StringUtils.isNotBlank and then turned into a string:
 * Date and Timestamp values are formatted and other values go through String.valueOf. Values are
 * therefore compared by their string form. EntityContrastLog reads the flag and one of the two
 * messages when it prints.
 */
package com.ixvera.middleware.dirEntry;

import com.ixvera.framework.utils.DateTimeUtils;
import com.ixvera.framework.utils.StringUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PropertyContrast {
	private String propertyName;
	private String itemName;
	private String fieldName;
	private Object oldValue;
	private Object newValue;
	private boolean change = false;
	private String contrastResult;
	private String contrastResultOnField;

	public PropertyContrast(String propertyName, String itemName, String fieldName, Object oldValue, Object newValue) {
		super();
		this.propertyName = propertyName;
		this.itemName = itemName;
		this.fieldName = fieldName;
		this.oldValue = oldValue;
		this.newValue = newValue;
		// contrast runs twice but sets change from the same two values, so both messages agree on
		// whether anything changed. The setters rebuild neither the messages nor the flag.
		this.contrastResult = contrast(propertyName);
		this.contrastResultOnField = contrast(fieldName);
	}

	/**
	 * Four cases: both values present with differing string forms, only the old value present,
	 * only the new value present, and otherwise no change. E.g. Integer 5 and Long 5 both give "5"
	 * and count as unchanged, while 5 and 7 set change.
	 */
	private String contrast(String columnName) {
		String newStr = null;
		String oldStr = null;
		if (StringUtils.isNotBlank(oldValue) && StringUtils.isNotBlank(newValue)) {
			newStr = value2String(newValue);
			oldStr = value2String(oldValue);
			if (!oldStr.equals(newStr)) {
				this.change = true;
				return "字段[" + itemName + "(" + columnName + ")]的值由“" + oldStr + "”更改为“" + newStr + "”";
			}
		} else if (StringUtils.isNotBlank(oldValue)) {
			oldStr = value2String(oldValue);
			this.change = true;
			return "字段[" + itemName + "(" + columnName + ")]的值由“" + oldStr + "”更改为空";
		} else if (StringUtils.isNotBlank(newValue)) {
			newStr = value2String(newValue);
			this.change = true;
			return "字段[" + itemName + "(" + columnName + ")]的值由空更改为“" + newStr + "”";
		}
		return "字段[" + itemName + "(" + columnName + ")]的值无变更";
	}

	private String value2String(Object value) {
		String str = "";
		// Matches exact classes first; subclasses and other types, e.g. Boolean or Short, take
		// their own string form. value must not be null.
		if (value.getClass() == String.class) {
			str = (String) value;
		} else if (value.getClass() == java.util.Date.class) {
			// Seconds precision: two Dates that differ only in milliseconds format alike and count
			// as unchanged.
			str = DateTimeUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss");
		} else if (value.getClass() == Timestamp.class) {
			// A new formatter is made on each call, since SimpleDateFormat keeps mutable state and
			// is not thread-safe.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			str = sdf.format((Timestamp) value);
		} else {
			// Numbers (Integer, Float, Long, Double, BigDecimal) and every other kind.
			str = String.valueOf(value);
		}
		return str;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public void setOldValue(Object oldValue) {
		this.oldValue = oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	public void setNewValue(Object newValue) {
		this.newValue = newValue;
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public String getContrastResult() {
		return contrastResult;
	}

	public void setContrastResult(String contrastResult) {
		this.contrastResult = contrastResult;
	}

	public String getContrastResultOnField() {
		return contrastResultOnField;
	}

	public void setContrastResultOnField(String contrastResultOnField) {
		this.contrastResultOnField = contrastResultOnField;
	}
}
