/*
 * Stand-in for the platform's DirDataValidator: checks one value against its item (required, varchar length, integer, number and date format).
 */
package com.ixvera.component.save.holder;

import com.ixvera.dirInfo.entity.AbstractDirInfo;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.holder.ParseDirItemFieldType;
import com.ixvera.dirPlugIn.queryApi.PluginConfigQueryApi;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.utils.TypeHelper;

import java.math.BigDecimal;
import java.util.Date;

public class DirDataValidator {

	/**
	 * The error message naming the item, or null when the value is valid.
	 */
	public static String checkIsValid(Object value, AbstractDirItem item, AbstractDirInfo dirInfo, PluginConfigQueryApi api) {
		String name = "[" + (StringUtils.isNotBlank(item.getItemName()) ? item.getItemName() : item.getFieldName()) + "]";
		if (StringUtils.isBlank(value)) {
			return "1".equals(item.getIsRequired()) ? name + "不能为空" : null;
		}
		if (value instanceof Date) {
			return ParseDirItemFieldType.isDate(item) ? null : name + "的值格式不正确";
		}
		String text = value.toString().trim();
		Integer length = item.getFieldLength();
		if (ParseDirItemFieldType.isInteger(item)) {
			try {
				new BigDecimal(text).intValueExact();
			} catch (ArithmeticException | NumberFormatException e) {
				return name + "必须是整数";
			}
		} else if (ParseDirItemFieldType.isNumber(item)) {
			BigDecimal number;
			try {
				number = new BigDecimal(text);
			} catch (NumberFormatException e) {
				return name + "必须是数字";
			}
			number = number.stripTrailingZeros();
			int decimals = Math.max(number.scale(), 0);
			int digits = Math.max(number.precision() - number.scale(), 0);
			int maxDecimals = item.getDecimalLength() == null ? 0 : item.getDecimalLength();
			if (item.getDecimalLength() != null && decimals > maxDecimals) {
				return name + "的小数位数不能超过" + maxDecimals + "位";
			}
			if (length != null && length > 0 && digits > length - maxDecimals) {
				return name + "的整数位数不能超过" + (length - maxDecimals) + "位";
			}
		} else if (ParseDirItemFieldType.isDate(item)) {
			try {
				TypeHelper.toDate(text);
			} catch (IllegalArgumentException e) {
				return name + "的日期格式不正确，应为yyyy-MM-dd或yyyy-MM-dd HH:mm:ss";
			}
		} else if (length != null && length > 0 && value.toString().length() > length) {
			return name + "的长度不能超过" + length + "个字符";
		}
		return null;
	}
}
