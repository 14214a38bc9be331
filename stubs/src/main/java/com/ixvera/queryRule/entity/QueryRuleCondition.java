/*
 * Stand-in for the platform's query rule condition (QueryRuleCondition): one node of a condition tree.
 */
package com.ixvera.queryRule.entity;

import com.ixvera.framework.domain.TreeEntity;

public class QueryRuleCondition extends TreeEntity {
	private String fieldName;
	private String operate;
	private String value;
	private String otherValue;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOtherValue() {
		return otherValue;
	}

	public void setOtherValue(String otherValue) {
		this.otherValue = otherValue;
	}
}
