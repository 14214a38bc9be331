/*
 * Stand-in for the platform's directory (DirInfo) with its items.
 */
package com.ixvera.dirInfo.entity;

import java.util.HashSet;
import java.util.Set;

/**
 * Items stay null until addDirItem creates a HashSet.
 */
public class DirInfo extends AbstractDirInfo {
	private Set<DirItem> dirItems;


	public void addDirItem(DirItem dirItem) {
		if (dirItems == null) {
			dirItems = new HashSet<DirItem>();
		}
		dirItems.add(dirItem);
	}

	public Set<DirItem> getDirItems() {
		return dirItems;
	}

	public void setDirItems(Set<DirItem> dirItems) {
		this.dirItems = dirItems;
	}
}
