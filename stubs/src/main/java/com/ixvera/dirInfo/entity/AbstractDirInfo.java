/*
 * Stand-in for the platform's directory (AbstractDirInfo): the data directory a table belongs to.
 */
package com.ixvera.dirInfo.entity;

/**
 * Plain holder of a directory's id, code, name, unique id, table name, version, entity class name,
 * organisation and public scope; every field has a getter and setter and no checks.
 */
public class AbstractDirInfo {
	private String id;
	private String dirCode;
	private String dirName;
	private String dirUniqueId;
	private String tableName;
	private Integer dirVersion;
	private String entityClassName;
	private String orgId;
	private String orgLevelCode;
	private String publicScope;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDirCode() {
		return dirCode;
	}

	public void setDirCode(String dirCode) {
		this.dirCode = dirCode;
	}

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public String getDirUniqueId() {
		return dirUniqueId;
	}

	public void setDirUniqueId(String dirUniqueId) {
		this.dirUniqueId = dirUniqueId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Integer getDirVersion() {
		return dirVersion;
	}

	public void setDirVersion(Integer dirVersion) {
		this.dirVersion = dirVersion;
	}

	public String getEntityClassName() {
		return entityClassName;
	}

	public void setEntityClassName(String entityClassName) {
		this.entityClassName = entityClassName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgLevelCode() {
		return orgLevelCode;
	}

	public void setOrgLevelCode(String orgLevelCode) {
		this.orgLevelCode = orgLevelCode;
	}

	public String getPublicScope() {
		return publicScope;
	}

	public void setPublicScope(String publicScope) {
		this.publicScope = publicScope;
	}
}
