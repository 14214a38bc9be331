/*
 * Declares the accessors that an entity with a String id must offer. They cover id, ywId, dirId
 * and dirVer, the add and update times, and the creating and editing department and user, each as
 * an id plus a name. Extension fields hold the insert type, validity, audit status, primary-key
 * hash, the platform codes of the insert and the update, and the data version. Every property
 * comes as a getter and setter pair, so implementations are mutable.
 */
package com.ixvera.middleware.dirEntry;

import com.ixvera.framework.domain.Entity;

import java.util.Date;

public interface OperateMarkable extends Entity<String> {

	public String getId();

	public void setId(String id);

	public String getYwId();

	public void setYwId(String ywId);

	public String getDirId();

	public void setDirId(String dirId);

	public String getDirVer();

	public void setDirVer(String dirVer);

	public Date getAddTime();

	public void setAddTime(Date addTime);

	public Date getUpdateTime();

	public void setUpdateTime(Date updateTime);

	public String getCreateDeptId();

	public void setCreateDeptId(String createDeptId);

	public String getCreateDept();

	public void setCreateDept(String createDept);

	public String getCreateUserId();

	public void setCreateUserId(String createUserId);

	public String getCreateUser();

	public void setCreateUser(String createUser);

	/**
	 * The editor accessors use lower-case inner names (editdeptId, edituserId), unlike
	 * createDeptId, so their bean property names differ in case.
	 */
	public String getEditdeptId();

	public void setEditdeptId(String editdeptId);

	public String getEditdept();

	public void setEditdept(String editdept);

	public String getEdituserId();

	public void setEdituserId(String edituserId);

	public String getEdituser();

	public void setEdituser(String edituser);

	/* 扩展字段 */

	public Integer getInsertType();

	public void setInsertType(Integer insertType);

	/**
	 * isValid and auditStatus are Strings, unlike insertType, which is an Integer.
	 */
	public String getIsValid();

	public void setIsValid(String isValid);

	public String getAuditStatus();

	public void setAuditStatus(String auditStatus);
	
	/**
	 * 主键的MD5值
	 * @return
	 */
	public String getPkMd5();

	
	/**
	 * 主键的MD5值
	 * @param pkMd5
	 */
	public void setPkMd5(String pkMd5);

	/**
	 * 新增数据平台代码
	 * @return
	 */
	public String getAddPlatCode();

	
	/**
	 * 新增数据平台代码
	 * @param addPlatCode
	 */
	public void setAddPlatCode(String addPlatCode);

	/**
	 * 更新数据平台代码
	 * @return
	 */
	public String getUpdatePlatCode();

	/**
	 * 更新数据平台代码
	 * @param updatePlatCode
	 */
	public void setUpdatePlatCode(String updatePlatCode);
	
	
	/**
	 * 数据版本
	 * @return
	 */
	public String getDataVer();

	/**
	 * 数据版本
	 * @param dataVer
	 */
	public void setDataVer(String dataVer);
	
}
