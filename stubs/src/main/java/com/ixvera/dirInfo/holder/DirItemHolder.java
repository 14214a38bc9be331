/*
 * Stand-in for the platform's DirItemHolder: lookups and ordering of directory items (main code's holder.DirItemHolder extends it).
 */
package com.ixvera.dirInfo.holder;

import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.entity.DirItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class DirItemHolder {

	/**
	 * The items by field name; items without a field name are left out, a repeated name keeps the last item.
	 */
	public static <T extends AbstractDirItem> Map<String, T> getDirItemMapByFieldName(Collection<T> items) {
		Map<String, T> map = new HashMap<String, T>();
		if (items != null) {
			for (T item : items) {
				if (item.getFieldName() != null && !item.getFieldName().trim().isEmpty()) {
					map.put(item.getFieldName(), item);
				}
			}
		}
		return map;
	}

	/**
	 * A new set of the items sorted by sortNo, then field name.
	 */
	public static TreeSet<DirItem> getSortDirItem(Collection<DirItem> items) {
		TreeSet<DirItem> sorted = new TreeSet<DirItem>();
		if (items != null) {
			sorted.addAll(items);
		}
		return sorted;
	}
}
