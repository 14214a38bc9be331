/*
 * Stand-in for the platform's resource (Resource): a menu; menus sort by sortNo, then resCode.
 */
package com.ixvera.platform.resource.domain;

public class Resource implements Comparable<Resource> {
	private String id;
	private String resCode;
	private String resName;
	private String url;
	private String parentId;
	private Integer sortNo;

	@Override
	public int compareTo(Resource other) {
		int a = sortNo == null ? Integer.MAX_VALUE : sortNo;
		int b = other.sortNo == null ? Integer.MAX_VALUE : other.sortNo;
		return a != b ? Integer.compare(a, b) : String.valueOf(resCode).compareTo(String.valueOf(other.resCode));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}
}
