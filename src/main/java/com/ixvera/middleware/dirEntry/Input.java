/*
 * Wraps a String-keyed parameter map that can be filled from another map, a servlet request or
 * single key/value pairs. Each setter returns this, so calls chain, and a later put overwrites an
 * earlier value under the same key. Values are read back through an unchecked generic cast, a
 * trimmed String form or a Boolean view. The constructor is package-private, so outside code
 * obtains instances from the static create factories.
 */
package com.ixvera.middleware.dirEntry;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 输入参数实体
 * 
 * 
 */
public class Input implements Serializable {

	private static final long serialVersionUID = 658594407158880401L;

	private Map<String, Object> parameter = new HashMap<String, Object>();

	Input() {
	}

	/**
	 * 设置参数数据
	 * 
	 * @param paramMap
	 */
	public Input setParameter(Map<String, Object> paramMap) {
		// A null map is ignored; its entries are added to this Input's own map, so later changes
		// to paramMap are not seen here.
		if (paramMap != null) {
			for (Map.Entry<String, Object> entry : paramMap.entrySet())
				parameter.put(entry.getKey(), entry.getValue());

			return this;
		} else {
			return this;
		}
	}

	/**
	 * 设置参数数据
	 * 
	 * @param request
	 */
	public Input setParameter(HttpServletRequest request) {
		if (request == null)
			return this;

		Enumeration<String> paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			String paramName = paramNames.nextElement();
			// getParameter yields only the first value of a multi-valued name; the value is
			// trimmed, and a null stays null.
			String paramVal = request.getParameter(paramName);

			if (paramVal != null)
				paramVal = paramVal.trim();

			parameter.put(paramName, paramVal);
		}

		return this;
	}

	/**
	 * 设置参数数据
	 * 
	 * @param key
	 * @param value
	 */
	public Input setParameter(String key, Object value) {
		parameter.put(key, value);
		return this;
	}

	/**
	 * 查看参数是否存在
	 * 
	 * @param key
	 * 
	 * @return 是否存在参数
	 */
	public boolean containsParameter(String key) {
		return parameter.containsKey(key);
	}

	/**
	 * 获取参数(Boolean类型)
	 * 
	 * @param key
	 * @return
	 */
	public Boolean getBooleanParameter(String key) {
		Object value = getParameter(key);

		if (value == null) {
			// A missing key or a null value reads as false, never as null.
			return false;
		} else {
			// Any other value goes through getTrimString and must equal "true" exactly after
			// trimming: " true " gives true, "TRUE" gives false.
			if (value instanceof Boolean)
				return (Boolean) value;
			else
				return "true".equals(getTrimString(key));
		}
	}

	/**
	 * 获取参数
	 * 
	 * @param key
	 */
	@SuppressWarnings("unchecked")
	public <T> T getParameter(String key) {
		// The cast is unchecked, so a wrong T fails only where the caller uses the result.
		return (T) parameter.get(key);
	}

	public Map<String, Object> getParameters() {
		// Returns the backing map itself, so changes made through it change this Input.
		return parameter;
	}

	public String getTrimString(String key) {
		String str = getParameter(key);
		return (str != null) ? str.trim() : str;
	}

	@SuppressWarnings("unchecked")
	public <T> T removeParameter(String key) {
		return (T) parameter.remove(key);
	}

	public static Input create() {
		return new Input();
	}

	public static Input create(String key, Object value) {
		Input input = new Input();
		input.setParameter(key, value);
		return input;
	}

	public static Input create(String key1, Object value1, String key2, Object value2) {
		Input input = new Input();
		input.setParameter(key1, value1);
		input.setParameter(key2, value2);
		return input;
	}
}
