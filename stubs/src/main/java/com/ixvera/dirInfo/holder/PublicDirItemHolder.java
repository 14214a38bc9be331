/*
 * Stand-in for the platform's PublicDirItemHolder: items for the public columns every directory table has.
 */
package com.ixvera.dirInfo.holder;

import com.ixvera.dirInfo.entity.DirItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class PublicDirItemHolder {

	/** Column -> {item name, field type, length}. */
	private static final Map<String, String[]> COLUMNS = new LinkedHashMap<String, String[]>();

	static {
		column("ID", "主键", "varchar", "32");
		column("YW_ID", "业务ID", "varchar", "32");
		column("DIR_ID", "目录ID", "varchar", "32");
		column("DIR_VER", "目录版本", "varchar", "32");
		column("ADDTIME", "新增时间", "date", null);
		column("UPDATETIME", "更新时间", "date", null);
		column("EDITDEPT_ID", "编辑部门ID", "varchar", "32");
		column("EDITDEPT", "编辑部门", "varchar", "100");
		column("EDITUSER_ID", "编辑人ID", "varchar", "32");
		column("EDITUSER", "编辑人", "varchar", "100");
		column("CREATEDEPT_ID", "创建部门ID", "varchar", "32");
		column("CREATEDEPT", "创建部门", "varchar", "100");
		column("CREATEUSER_ID", "创建人ID", "varchar", "32");
		column("CREATEUSER", "创建人", "varchar", "100");
		column("PK_MD5", "主键MD5", "varchar", "32");
		column("ADD_PLAT_CODE", "新增平台编码", "varchar", "50");
		column("UPDATE_PLAT_CODE", "更新平台编码", "varchar", "50");
		column("INSERT_TYPE", "插入类型", "integer", null);
		column("IS_VALID", "是否有效", "varchar", "1");
		column("AUDIT_STATUS", "审核状态", "varchar", "32");
		column("DATA_VER", "数据版本", "varchar", "32");
		column("SYS_ENCRYPT", "加密标识", "varchar", "32");
		column("ERROR_MESSAGE", "错误信息", "varchar", "4000");
	}

	private static void column(String fieldName, String itemName, String fieldType, String length) {
		COLUMNS.put(fieldName, new String[] { itemName, fieldType, length });
	}

	/**
	 * A new item for the public column (by field name, any case), listed, queried and edited nowhere
	 * unless the caller says so, sorted after the directory's items; null for another name.
	 */
	public static DirItem getPublicDirItem(String fieldName) {
		String key = fieldName == null ? null : fieldName.trim().toUpperCase();
		String[] column = key == null ? null : COLUMNS.get(key);
		if (column == null) {
			return null;
		}
		DirItem item = new DirItem();
		item.setId("public-" + key);
		item.setItemCode(key);
		item.setFieldName(key);
		item.setItemName(column[0]);
		item.setFieldType(column[1]);
		item.setFieldLength(column[2] == null ? null : Integer.valueOf(column[2]));
		item.setIsPk("0");
		item.setIsRequired("0");
		item.setIsList("0");
		item.setIsQuery("0");
		item.setIsEdit("0");
		item.setIsView("0");
		item.setIsExport("1");
		item.setSortNo(10000 + indexOf(key));
		return item;
	}

	/**
	 * Whether the name (any case) is one of the public columns.
	 */
	public static boolean isPublicField(String fieldName) {
		return fieldName != null && COLUMNS.containsKey(fieldName.trim().toUpperCase());
	}

	private static int indexOf(String key) {
		int i = 0;
		for (String name : COLUMNS.keySet()) {
			if (name.equals(key)) {
				return i;
			}
			i++;
		}
		return i;
	}
}
