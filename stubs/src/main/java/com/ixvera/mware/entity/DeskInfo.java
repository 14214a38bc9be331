/*
 * Stand-in for the platform's desk (DeskInfo): one counter of a desktop group.
 */
package com.ixvera.mware.entity;

public class DeskInfo {
	private String id;
	private String appCode;
	private String groupCode;
	private String deskName;
	private String beanCode;
	private String resId;
	private String searchWay;
	private Integer sortNo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getDeskName() {
		return deskName;
	}

	public void setDeskName(String deskName) {
		this.deskName = deskName;
	}

	public String getBeanCode() {
		return beanCode;
	}

	public void setBeanCode(String beanCode) {
		this.beanCode = beanCode;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getSearchWay() {
		return searchWay;
	}

	public void setSearchWay(String searchWay) {
		this.searchWay = searchWay;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}
}
