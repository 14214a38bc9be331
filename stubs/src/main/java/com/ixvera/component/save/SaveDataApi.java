/*
 * Stand-in for the platform's SaveDataApi: inserts and updates a directory record (items converted by type, public columns filled).
 */
package com.ixvera.component.save;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.utils.DirDataUtils;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.dirInfo.holder.ParseDirItemFieldType;
import com.ixvera.dirInfo.holder.PrimaryKeyHelper;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.framework.codec.UUID;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.utils.DateTimeUtils;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.source.jdbc.JdbcQuerier;
import com.ixvera.query.utils.TypeHelper;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("saveDataApiImpl")
public class SaveDataApi {

	@Resource(name = "jdbcQuerier")
	private JdbcQuerier jdbcQuerier;

	/**
	 * Inserts the record into the directory's table (its _TEMP twin for temp data): a new ID and
	 * YW_ID, the items' fields converted by type, add and update time, creator and editor from the
	 * user, DIR_ID, DIR_VER and PK_MD5. Returns the new ID.
	 */
	public String addDirInfoData(DirInfo dirInfo, Map<String, Object> dataMap, boolean isTempData, UserInfo userInfo,
			String platCode) throws BusinessException {
		String tableName = tableName(dirInfo, isTempData);
		Map<String, Object> columns = new LinkedHashMap<String, Object>();
		for (DirItem item : items(dirInfo)) {
			columns.put(item.getFieldName().toUpperCase(), convert(item, DirDataUtils.valueOf(dataMap, item.getFieldName()), isTempData));
		}
		String id = UUID.randomUUID();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		columns.put("ID", id);
		columns.put("YW_ID", UUID.randomUUID());
		columns.put("DIR_ID", dirInfo.getId());
		columns.put("DIR_VER", dirInfo.getDirVersion() == null ? null : String.valueOf(dirInfo.getDirVersion()));
		columns.put("ADDTIME", now);
		columns.put("UPDATETIME", now);
		columns.put("CREATEDEPT_ID", userInfo == null ? null : userInfo.getOrgId());
		columns.put("CREATEDEPT", userInfo == null ? null : userInfo.getOrgName());
		columns.put("CREATEUSER_ID", userInfo == null ? null : userInfo.getUserId());
		columns.put("CREATEUSER", userInfo == null ? null : userInfo.getUserName());
		putEditor(columns, userInfo);
		columns.put("ADD_PLAT_CODE", platCode);
		columns.put("INSERT_TYPE", 1);
		columns.put("AUDIT_STATUS", "013030002");
		columns.put("IS_VALID", "1");
		if (isTempData) {
			putIfPresent(columns, dataMap, "IS_VALID");
			putIfPresent(columns, dataMap, "ERROR_MESSAGE");
		}
		columns.put("PK_MD5", DirDataUtils.getMd5Code(dirInfo, columns));

		List<String> marks = new ArrayList<String>();
		for (int i = 0; i < columns.size(); i++) {
			marks.add("?");
		}
		String sql = "insert into " + tableName + " (" + String.join(", ", columns.keySet()) + ") values (" + String.join(", ", marks) + ")";
		jdbcQuerier.update(sql, columns.values().toArray());
		return id;
	}

	/**
	 * Updates the record whose ID is dataMap's "ID": the items' fields present in the map converted
	 * by type, update time and editor from the user, PK_MD5 (when every key field is present).
	 * Returns the ID.
	 */
	public String updateDirInfoDataById(DirInfo dirInfo, Map<String, Object> dataMap, boolean isTempData, UserInfo userInfo,
			String platCode) throws BusinessException {
		String tableName = tableName(dirInfo, isTempData);
		Object idValue = DirDataUtils.valueOf(dataMap, "ID");
		if (StringUtils.isBlank(idValue)) {
			throw new BusinessException("数据ID不能为空");
		}
		String id = idValue.toString().trim();
		Map<String, Object> columns = new LinkedHashMap<String, Object>();
		for (DirItem item : items(dirInfo)) {
			if (hasKey(dataMap, item.getFieldName())) {
				columns.put(item.getFieldName().toUpperCase(), convert(item, DirDataUtils.valueOf(dataMap, item.getFieldName()), isTempData));
			}
		}
		columns.remove("ID");
		columns.put("UPDATETIME", new Timestamp(System.currentTimeMillis()));
		putEditor(columns, userInfo);
		columns.put("UPDATE_PLAT_CODE", platCode);
		columns.put("INSERT_TYPE", 0);
		if (isTempData) {
			putIfPresent(columns, dataMap, "IS_VALID");
			putIfPresent(columns, dataMap, "ERROR_MESSAGE");
		}
		boolean allKeys = true;
		List<AbstractDirItem> pkItems = PrimaryKeyHelper.getSortedPrimary(dirInfo.getDirItems());
		for (AbstractDirItem item : pkItems) {
			allKeys &= hasKey(dataMap, item.getFieldName());
		}
		if (!pkItems.isEmpty() && allKeys) {
			columns.put("PK_MD5", DirDataUtils.getMd5Code(dirInfo, columns));
		}

		List<String> sets = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>(columns.values());
		for (String column : columns.keySet()) {
			sets.add(column + " = ?");
		}
		args.add(id);
		String sql = "update " + tableName + " set " + String.join(", ", sets) + " where ID = ?";
		if (jdbcQuerier.update(sql, args.toArray()) == 0) {
			throw new BusinessException("数据ID[" + id + "]无效");
		}
		return id;
	}

	private String tableName(DirInfo dirInfo, boolean isTempData) throws BusinessException {
		String tableName = dirInfo.getTableName();
		if (StringUtils.isBlank(tableName) || tableName.trim().startsWith("(")) {
			throw new BusinessException("目录[" + dirInfo.getDirName() + "]没有可保存的数据表");
		}
		return isTempData ? tableName.trim() + "_TEMP" : tableName.trim();
	}

	/**
	 * The directory's items with a field name, each column once.
	 */
	private List<DirItem> items(DirInfo dirInfo) {
		List<DirItem> items = new ArrayList<DirItem>();
		Set<String> seen = new HashSet<String>();
		if (dirInfo.getDirItems() != null) {
			for (DirItem item : dirInfo.getDirItems()) {
				if (StringUtils.isNotBlank(item.getFieldName()) && seen.add(item.getFieldName().toUpperCase())) {
					items.add(item);
				}
			}
		}
		return items;
	}

	private void putEditor(Map<String, Object> columns, UserInfo userInfo) {
		columns.put("EDITDEPT_ID", userInfo == null ? null : userInfo.getOrgId());
		columns.put("EDITDEPT", userInfo == null ? null : userInfo.getOrgName());
		columns.put("EDITUSER_ID", userInfo == null ? null : userInfo.getUserId());
		columns.put("EDITUSER", userInfo == null ? null : userInfo.getUserName());
	}

	private void putIfPresent(Map<String, Object> columns, Map<String, Object> dataMap, String column) {
		if (hasKey(dataMap, column)) {
			Object value = DirDataUtils.valueOf(dataMap, column);
			columns.put(column, StringUtils.isBlank(value) ? null : value.toString());
		}
	}

	/**
	 * The value as the item's column takes it: integer as Long, number as BigDecimal, date as
	 * Timestamp, others as text; blank is null. A value that does not convert is an error, except
	 * for temp data, which keeps the text as it was given.
	 */
	private Object convert(AbstractDirItem item, Object value, boolean isTempData) throws BusinessException {
		if (value instanceof String[]) {
			value = String.join(",", (String[]) value);
		}
		if (StringUtils.isBlank(value)) {
			return null;
		}
		try {
			if (ParseDirItemFieldType.isInteger(item)) {
				return new BigDecimal(value.toString().trim()).longValueExact();
			} else if (ParseDirItemFieldType.isNumber(item)) {
				return value instanceof BigDecimal ? value : new BigDecimal(value.toString().trim());
			} else if (ParseDirItemFieldType.isDate(item)) {
				Date date = value instanceof Date ? (Date) value : TypeHelper.toDate(value.toString());
				return new Timestamp(date.getTime());
			}
		} catch (RuntimeException e) {
			if (isTempData) {
				return value.toString();
			}
			throw new BusinessException("[" + item.getItemName() + "]的值[" + value + "]格式不正确");
		}
		if (value instanceof Date) {
			return DateTimeUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss");
		}
		return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
	}

	private boolean hasKey(Map<String, Object> dataMap, String key) {
		if (dataMap == null) {
			return false;
		}
		if (dataMap.containsKey(key)) {
			return true;
		}
		for (String name : dataMap.keySet()) {
			if (key.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
