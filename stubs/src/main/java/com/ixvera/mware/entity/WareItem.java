/*
 * Stand-in for the platform's form item (WareItem): a directory item as one ware (form configuration) shows it; roleCode (comma list) limits it to those roles.
 */
package com.ixvera.mware.entity;

import com.ixvera.dirInfo.entity.AbstractDirItem;

public class WareItem extends AbstractDirItem {
	private String isListHidden;
	private String isSearchHidden;
	private String roleCode;

	public String getIsListHidden() {
		return isListHidden;
	}

	public void setIsListHidden(String isListHidden) {
		this.isListHidden = isListHidden;
	}

	public String getIsSearchHidden() {
		return isSearchHidden;
	}

	public void setIsSearchHidden(String isSearchHidden) {
		this.isSearchHidden = isSearchHidden;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
}
