/*
 * Stand-in for the platform's DirDataUtils: the primary-key MD5 of a record and the path of a new export file.
 */
package com.ixvera.component.utils;

import com.ixvera.commons.utils.PathUtils;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.holder.ParseDirItemFieldType;
import com.ixvera.dirInfo.holder.PrimaryKeyHelper;
import com.ixvera.framework.codec.MD5;
import com.ixvera.framework.codec.UUID;
import com.ixvera.framework.utils.DateTimeUtils;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.utils.TypeHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DirDataUtils {

	/**
	 * MD5 of the primary-key values (PrimaryKeyHelper order) joined by "|"; numbers and dates are
	 * written the same way whatever their type (100.50 as 100.5, dates as yyyy-MM-dd HH:mm:ss),
	 * a missing value as empty text. Null when the directory has no primary key.
	 */
	public static String getMd5Code(DirInfo dirInfo, Map<String, Object> dataMap) {
		List<AbstractDirItem> pkItems = PrimaryKeyHelper.getSortedPrimary(dirInfo.getDirItems());
		if (pkItems.isEmpty()) {
			return null;
		}
		List<String> values = new ArrayList<String>();
		for (AbstractDirItem item : pkItems) {
			values.add(plainText(item, valueOf(dataMap, item.getFieldName())));
		}
		return MD5.md5(String.join("|", values));
	}

	/**
	 * A new .zip path in the export folder of the working files (PathUtils); the file itself is not made.
	 */
	public static String getExportFilePath(DirInfo dirInfo) {
		String prefix = StringUtils.isNotBlank(dirInfo.getDirCode()) ? dirInfo.getDirCode() : "export";
		String name = prefix + "_" + DateTimeUtils.format(new Date(), "yyyyMMddHHmmss") + "_" + UUID.randomUUID() + ".zip";
		return PathUtils.getRealFilePath("export", name);
	}

	/**
	 * The map's value for the field, by exact name or else in any case.
	 */
	public static Object valueOf(Map<String, Object> dataMap, String fieldName) {
		if (dataMap == null || fieldName == null) {
			return null;
		}
		if (dataMap.containsKey(fieldName)) {
			return dataMap.get(fieldName);
		}
		for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
			if (fieldName.equalsIgnoreCase(entry.getKey())) {
				return entry.getValue();
			}
		}
		return null;
	}

	private static String plainText(AbstractDirItem item, Object value) {
		if (StringUtils.isBlank(value)) {
			return "";
		}
		try {
			if (value instanceof Date) {
				return DateTimeUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss");
			} else if (ParseDirItemFieldType.isDate(item)) {
				return DateTimeUtils.format(TypeHelper.toDate(value.toString()), "yyyy-MM-dd HH:mm:ss");
			} else if (value instanceof Number || ParseDirItemFieldType.isInteger(item) || ParseDirItemFieldType.isNumber(item)) {
				BigDecimal number = new BigDecimal(value.toString().trim()).stripTrailingZeros();
				return number.signum() == 0 ? "0" : number.toPlainString();
			}
		} catch (RuntimeException e) {
			// not a number or date after all: hashed as written
		}
		return value.toString();
	}
}
