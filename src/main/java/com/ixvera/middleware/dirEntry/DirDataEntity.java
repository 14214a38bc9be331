/*
 * Declares the columns that every directory data table shares, for JPA entities such as
 * DemoProject to inherit through @MappedSuperclass. The superclass itself has no table, so each
 * subclass's table must carry all these columns. The fields cover the generated key, the business
 * and directory ids, audit times, creator and editor, validity, audit state and a key hash. Going
 * by LibraryCallTest, DirDataService fills most of them on save and update, so callers set only
 * the business fields.
 */
package com.ixvera.middleware.dirEntry;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * 目录业务实体基类：目录数据表的公共字段
 */
@MappedSuperclass
public abstract class DirDataEntity implements OperateMarkable {

	private static final long serialVersionUID = 1L;

	/**
	 * When the entity is first persisted, Hibernate's "uuid" strategy fills a null id with a
	 * 32-character hex string. LibraryCallTest reads this value back as the row's ID column.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "ID")
	private String id;

	/**
	 * LibraryCallTest expects a 32-character value here after DirDataService.saveEntity, without
	 * the caller setting it.
	 */
	@Column(name = "YW_ID")
	private String ywId;

	/**
	 * After a save, the test expects the directory id and version of the entity's directory, such
	 * as "dir-demo" and "1".
	 */
	@Column(name = "DIR_ID")
	private String dirId;

	@Column(name = "DIR_VER")
	private String dirVer;

	/**
	 * TIMESTAMP keeps the time of day as well as the date; the save path sets this value and
	 * UPDATETIME.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "ADDTIME")
	private Date addTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "UPDATETIME")
	private Date updateTime;

	@Column(name = "CREATEDEPT_ID")
	private String createDeptId;

	@Column(name = "CREATEDEPT")
	private String createDept;

	@Column(name = "CREATEUSER_ID")
	private String createUserId;

	@Column(name = "CREATEUSER")
	private String createUser;

	@Column(name = "EDITDEPT_ID")
	private String editdeptId;

	@Column(name = "EDITDEPT")
	private String editdept;

	@Column(name = "EDITUSER_ID")
	private String edituserId;

	@Column(name = "EDITUSER")
	private String edituser;

	/**
	 * Boxed so the column can be null; after DirDataService.updateEntity the test reads 0 from
	 * this column.
	 */
	@Column(name = "INSERT_TYPE")
	private Integer insertType;

	@Column(name = "IS_VALID")
	private String isValid;

	@Column(name = "AUDIT_STATUS")
	private String auditStatus;

	/**
	 * For DemoProject the test expects the MD5 of the business key value, for example MD5.md5 of
	 * the project code.
	 */
	@Column(name = "PK_MD5")
	private String pkMd5;

	@Column(name = "ADD_PLAT_CODE")
	private String addPlatCode;

	@Column(name = "UPDATE_PLAT_CODE")
	private String updatePlatCode;

	@Column(name = "DATA_VER")
	private String dataVer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getYwId() {
		return ywId;
	}

	public void setYwId(String ywId) {
		this.ywId = ywId;
	}

	public String getDirId() {
		return dirId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public String getDirVer() {
		return dirVer;
	}

	public void setDirVer(String dirVer) {
		this.dirVer = dirVer;
	}

	public Date getAddTime() {
		return addTime;
	}

	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreateDeptId() {
		return createDeptId;
	}

	public void setCreateDeptId(String createDeptId) {
		this.createDeptId = createDeptId;
	}

	public String getCreateDept() {
		return createDept;
	}

	public void setCreateDept(String createDept) {
		this.createDept = createDept;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getEditdeptId() {
		return editdeptId;
	}

	public void setEditdeptId(String editdeptId) {
		this.editdeptId = editdeptId;
	}

	public String getEditdept() {
		return editdept;
	}

	public void setEditdept(String editdept) {
		this.editdept = editdept;
	}

	public String getEdituserId() {
		return edituserId;
	}

	public void setEdituserId(String edituserId) {
		this.edituserId = edituserId;
	}

	public String getEdituser() {
		return edituser;
	}

	public void setEdituser(String edituser) {
		this.edituser = edituser;
	}

	public Integer getInsertType() {
		return insertType;
	}

	public void setInsertType(Integer insertType) {
		this.insertType = insertType;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getPkMd5() {
		return pkMd5;
	}

	public void setPkMd5(String pkMd5) {
		this.pkMd5 = pkMd5;
	}

	public String getAddPlatCode() {
		return addPlatCode;
	}

	public void setAddPlatCode(String addPlatCode) {
		this.addPlatCode = addPlatCode;
	}

	public String getUpdatePlatCode() {
		return updatePlatCode;
	}

	public void setUpdatePlatCode(String updatePlatCode) {
		this.updatePlatCode = updatePlatCode;
	}

	public String getDataVer() {
		return dataVer;
	}

	public void setDataVer(String dataVer) {
		this.dataVer = dataVer;
	}
}
