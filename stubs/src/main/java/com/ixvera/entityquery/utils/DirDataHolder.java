/*
 * Stand-in for the platform's DirDataHolder: converts a column value to an entity property's type.
 */
package com.ixvera.entityquery.utils;

import com.ixvera.framework.utils.DateTimeUtils;
import com.ixvera.query.utils.TypeHelper;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class DirDataHolder {

	/**
	 * The value as String, Integer, Float, Long, Double, BigDecimal, Date or Timestamp: null stays
	 * null, blank text is null for the non-text types, dates become yyyy-MM-dd HH:mm:ss text.
	 * A value of any other type is returned when it already is one.
	 */
	public static Object format(Class<?> type, Object value) throws InvalidFormatterException {
		if (value instanceof String[]) {
			value = String.join(",", (String[]) value);
		}
		if (value == null || type == null) {
			return value;
		}
		if (type == String.class) {
			if (value instanceof Date) {
				return DateTimeUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss");
			}
			return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
		}
		String text = value.toString().trim();
		if (!(value instanceof Date) && text.isEmpty()) {
			return null;
		}
		try {
			if (type == Integer.class || type == int.class) {
				return value instanceof Integer ? value : new BigDecimal(text).intValueExact();
			} else if (type == Long.class || type == long.class) {
				return value instanceof Long ? value : new BigDecimal(text).longValueExact();
			} else if (type == Float.class || type == float.class) {
				return value instanceof Float ? value : Float.valueOf(text);
			} else if (type == Double.class || type == double.class) {
				return value instanceof Double ? value : Double.valueOf(text);
			} else if (type == BigDecimal.class) {
				return value instanceof BigDecimal ? value : new BigDecimal(text);
			} else if (type == Timestamp.class) {
				Date date = value instanceof Date ? (Date) value : TypeHelper.toDate(text);
				return new Timestamp(date.getTime());
			} else if (type == Date.class) {
				return value instanceof Date ? value : TypeHelper.toDate(text);
			}
		} catch (RuntimeException e) {
			throw new InvalidFormatterException("值[" + value + "]不能转换为" + type.getSimpleName());
		}
		if (type.isInstance(value)) {
			return value;
		}
		throw new InvalidFormatterException("值[" + value + "]不能转换为" + type.getName());
	}
}
