/*
 * Stand-in for the platform's ParseDirItemFieldType: tells an item's field type (varchar, integer, number, date, file).
 */
package com.ixvera.dirInfo.holder;

import com.ixvera.dirInfo.entity.AbstractDirItem;

/**
 * Tests trim fieldType and ignore case; a null item or type gives false.
 */
public class ParseDirItemFieldType {

	public static boolean isVarchar(AbstractDirItem item) {
		return isType(item, "varchar");
	}

	public static boolean isInteger(AbstractDirItem item) {
		return isType(item, "integer");
	}

	public static boolean isNumber(AbstractDirItem item) {
		return isType(item, "number");
	}

	public static boolean isDate(AbstractDirItem item) {
		return isType(item, "date");
	}

	public static boolean isFile(AbstractDirItem item) {
		return isType(item, "file");
	}

	private static boolean isType(AbstractDirItem item, String type) {
		return item != null && item.getFieldType() != null && type.equalsIgnoreCase(item.getFieldType().trim());
	}
}
