/*
 * Stand-in for the platform's form group (WareGroup): the fields an edit or view form shows together.
 */
package com.ixvera.mware.entity;

public class WareGroup {
	private String id;
	private String wareDirId;
	private String groupName;
	private String groupType;
	private String roleCode;
	private Integer sortNo;
	private String fieldNames;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWareDirId() {
		return wareDirId;
	}

	public void setWareDirId(String wareDirId) {
		this.wareDirId = wareDirId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public String getFieldNames() {
		return fieldNames;
	}

	public void setFieldNames(String fieldNames) {
		this.fieldNames = fieldNames;
	}
}
