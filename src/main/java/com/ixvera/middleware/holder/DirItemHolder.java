/*
 * Adds lookups by field alias to the inherited directory-item helpers. One method builds an
 * alias-to-item map; the other returns the first item with a given alias.
 */
package com.ixvera.middleware.holder;

import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DirItemHolder extends com.ixvera.dirInfo.holder.DirItemHolder {
	
	public static <T extends AbstractDirItem> Map<String, T> getDirItemMapByFieldAlias(Set<T> items) {
		Map<String, T> dirItemMap = new HashMap<String, T>();
		for (T dirItem : items) {
			if (StringUtils.isNotBlank(dirItem.getFieldAlias())) {
				// Items with blank aliases are skipped, and for duplicate aliases the last one
				// iterated wins.
				dirItemMap.put(dirItem.getFieldAlias(), dirItem);
			}
		}
		return dirItemMap;
	}
	
	public static <T extends AbstractDirItem> T getDirItemByFieldAlias(Set<T> items, String fieldAlias) {
		T store = null;
		for (T dirItem : items) {
			if (StringUtils.isNotBlank(dirItem.getFieldAlias()) && dirItem.getFieldAlias().equals(fieldAlias)) {
				store = dirItem;
				break;
			}
		}
		// Returns null when no item matches, including when fieldAlias is null.
		return store;
	}
}
