/*
 * Stand-in for the platform's ValidateResult: the validation errors of one record, each a map of itemName, fieldName, value and errMsg.
 */
package com.ixvera.component.save.holder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ValidateResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Map<String, String>> errorList = new ArrayList<Map<String, String>>();

	public void addErrorMsg(String itemName, String fieldName, Object value, String errMsg) {
		Map<String, String> error = new LinkedHashMap<String, String>();
		error.put("itemName", itemName);
		error.put("fieldName", fieldName);
		error.put("value", value == null ? "" : value.toString());
		error.put("errMsg", errMsg);
		errorList.add(error);
	}

	public boolean hasError() {
		return !errorList.isEmpty();
	}

	public List<Map<String, String>> getErrorList() {
		return errorList;
	}
}
