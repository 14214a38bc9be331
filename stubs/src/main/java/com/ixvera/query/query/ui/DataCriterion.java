/*
 * Stand-in for the platform's DataCriterion: one condition on a field (= != > >= < <= like in between), or a group (and, or, not) whose value is a List<DataCriterion>.
 */
package com.ixvera.query.query.ui;

public class DataCriterion {
	private String fieldName;
	private String operate;
	private Object value;
	private Object otherValue;
	private String valueType;

	public DataCriterion(String fieldName, String operate, Object value, Object otherValue, String valueType) {
		this.fieldName = fieldName;
		this.operate = operate;
		this.value = value;
		this.otherValue = otherValue;
		this.valueType = valueType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getOperate() {
		return operate;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getOtherValue() {
		return otherValue;
	}

	public String getValueType() {
		return valueType;
	}
}
