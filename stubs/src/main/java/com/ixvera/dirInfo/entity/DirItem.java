/*
 * Stand-in for the platform's directory item (DirItem): comparable by sortNo then fieldName, as it lives in TreeSets.
 */
package com.ixvera.dirInfo.entity;

public class DirItem extends AbstractDirItem implements Comparable<DirItem> {

	/**
	 * Items sort by sortNo (unnumbered last), then by field name, then by id.
	 */
	@Override
	public int compareTo(DirItem other) {
		int c = compare(getSortNo(), other.getSortNo());
		if (c == 0) {
			c = compare(getFieldName(), other.getFieldName());
		}
		return c != 0 ? c : compare(getId(), other.getId());
	}

	private static <T extends Comparable<T>> int compare(T a, T b) {
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? 1 : -1);
		}
		return a.compareTo(b);
	}


}
