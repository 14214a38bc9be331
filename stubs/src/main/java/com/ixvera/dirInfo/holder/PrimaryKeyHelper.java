/*
 * Stand-in for the platform's PrimaryKeyHelper: the business primary-key items of a directory.
 */
package com.ixvera.dirInfo.holder;

import com.ixvera.dirInfo.entity.AbstractDirItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class PrimaryKeyHelper {

	/**
	 * The items with isPk "1", by sortNo (unnumbered last), then field name.
	 */
	public static List<AbstractDirItem> getSortedPrimary(Collection<? extends AbstractDirItem> dirItems) {
		List<AbstractDirItem> primary = new ArrayList<AbstractDirItem>();
		if (dirItems != null) {
			for (AbstractDirItem item : dirItems) {
				if ("1".equals(item.getIsPk())) {
					primary.add(item);
				}
			}
		}
		primary.sort(Comparator.comparing(AbstractDirItem::getSortNo, Comparator.nullsLast(Comparator.<Integer>naturalOrder()))
				.thenComparing(AbstractDirItem::getFieldName, Comparator.nullsLast(Comparator.<String>naturalOrder())));
		return primary;
	}
}
