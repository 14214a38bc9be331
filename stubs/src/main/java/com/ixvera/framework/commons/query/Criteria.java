/*
 * Stand-in for the platform's Criteria: a condition of a Query on a property path ("resCode", or
 * "alias.prop" through an alias of the query), evaluated over objects and maps.
 */
package com.ixvera.framework.commons.query;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.BeanWrapperImpl;

public class Criteria {
	private final String property;
	private final Object value;

	private Criteria(String property, Object value) {
		this.property = property;
		this.value = value;
	}

	/**
	 * The property equals the value.
	 */
	public static Criteria eq(String property, Object value) {
		return new Criteria(property, value);
	}

	/**
	 * Whether the condition holds for the object; aliases maps an alias to its collection property.
	 */
	boolean matches(Object object, Map<String, String> aliases) {
		int dot = property.indexOf('.');
		if (dot > 0 && aliases.containsKey(property.substring(0, dot))) {
			Object collection = read(object, aliases.get(property.substring(0, dot)));
			String rest = property.substring(dot + 1);
			if (collection instanceof Collection) {
				for (Object element : (Collection<?>) collection) {
					if (equal(read(element, rest))) {
						return true;
					}
				}
			}
			return false;
		}
		return equal(read(object, property));
	}

	private boolean equal(Object actual) {
		if (actual == null || value == null) {
			return actual == value;
		}
		return Objects.equals(actual, value) || actual.toString().equals(value.toString());
	}

	/**
	 * The value at a dotted path of beans and maps, or null.
	 */
	private static Object read(Object object, String path) {
		Object current = object;
		for (String name : path.split("\\.")) {
			if (current == null) {
				return null;
			}
			if (current instanceof Map) {
				current = ((Map<?, ?>) current).get(name);
			} else {
				BeanWrapperImpl wrapper = new BeanWrapperImpl(current);
				current = wrapper.isReadableProperty(name) ? wrapper.getPropertyValue(name) : null;
			}
		}
		return current;
	}
}
