/*
 * Holds one desk entry: an item name, a count and the id of the menu it belongs to, with no checks
 * on any of them.
 */
package com.ixvera.middleware.dirEntry;

/**
 * 桌面数据：桌面名称、数量及对应菜单
 */
public class DeskData {
	private int count;
	private String itemName;
	private String menuId;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
}
