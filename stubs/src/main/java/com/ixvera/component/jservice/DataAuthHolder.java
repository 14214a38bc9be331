/*
 * Stand-in for the platform's DataAuthHolder (field and data authorization): a plain stand-in in which
 * every item is authorized, list items are those with isList "1" and no data criterion is added;
 * formatDataMap writes dict names for stored codes.
 */
package com.ixvera.component.jservice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.stereotype.Service;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.query.query.ui.DataCriterion;

@Service("dataAuthHolder")
public class DataAuthHolder {

	/**
	 * The ids of the items the user may see: all of them.
	 */
	public Set<String> getAuthItemIds(DirInfo dirInfo, UserInfo userInfo) {
		Set<String> ids = new HashSet<String>();
		if (dirInfo.getDirItems() != null) {
			for (DirItem dirItem : dirInfo.getDirItems()) {
				ids.add(dirItem.getId());
			}
		}
		return ids;
	}

	/**
	 * The data criterion of the user's data authorization: none.
	 */
	public DataCriterion getDataCriterionOnAuth(String dirId, UserInfo userInfo) {
		return null;
	}

	/**
	 * The list items (isList "1"), sorted.
	 */
	public Set<DirItem> getListAuthDiritems(DirInfo dirInfo, UserInfo userInfo) {
		Set<DirItem> items = new TreeSet<DirItem>();
		if (dirInfo.getDirItems() != null) {
			for (DirItem dirItem : dirInfo.getDirItems()) {
				if ("1".equals(dirItem.getIsList())) {
					items.add(dirItem);
				}
			}
		}
		return items;
	}

	/**
	 * The items by field name.
	 */
	public Map<String, DirItem> createAllAuthDirItemMap(Set<DirItem> dirItems) {
		Map<String, DirItem> map = new HashMap<String, DirItem>();
		if (dirItems != null) {
			for (DirItem dirItem : dirItems) {
				map.put(dirItem.getFieldName(), dirItem);
			}
		}
		return map;
	}

	/**
	 * Replaces the stored code of each authorized item with a dict by its name (when codeSetMap knows
	 * it); other values stay as they are.
	 */
	public void formatDataMap(DirInfo dirInfo, Map<String, DirItem> authDirItemMap, Object extra,
			Map<String, Object> dataMap, Map<String, Map<String, String>> codeSetMap, boolean isList) {
		if (dataMap == null || authDirItemMap == null || codeSetMap == null) {
			return;
		}
		for (String fieldName : authDirItemMap.keySet()) {
			Map<String, String> names = codeSetMap.get(fieldName);
			Object code = dataMap.get(fieldName);
			if (names != null && code != null && names.containsKey(code.toString())) {
				dataMap.put(fieldName, names.get(code.toString()));
			}
		}
	}
}
