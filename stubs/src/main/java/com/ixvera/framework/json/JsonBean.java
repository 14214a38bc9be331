/*
 * Stand-in for the platform's JsonBean: the JSON answer of an action (success, message, data, attributes).
 */
package com.ixvera.framework.json;

import java.util.HashMap;
import java.util.Map;

public class JsonBean {
	private boolean success = true;
	private String message;
	private Object data;
	private Map<String, Object> attributes = new HashMap<String, Object>();

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessage(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	/**
	 * The success flag given as text, "true" or "false".
	 */
	public void setMessage(String success, String message) {
		setMessage(Boolean.parseBoolean(success), message);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}
}
