/*
 * JPA entity for T_DEMO_PROJECT, used by the integration tests as the project directory's data
 * table. It adds code, name, staff count, budget, start date and type columns to the common
 * columns inherited from DirDataEntity.
 */
package com.ixvera.middleware.service;

import com.ixvera.middleware.dirEntry.DirDataEntity;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 测试实体：项目信息目录（DEMO_PROJECT）的数据表
 */
@Entity
@Table(name = "T_DEMO_PROJECT")
public class DemoProject extends DirDataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * PROJECT_CODE serves as the business key in the tests: PK_MD5 is expected to be its MD5, and
	 * the uniqueness checks use it.
	 */
	@Column(name = "PROJECT_CODE")
	private String projectCode;
	@Column(name = "PROJECT_NAME")
	private String projectName;
	@Column(name = "STAFF_COUNT")
	private Integer staffCount;
	/**
	 * BigDecimal here, though LibraryCallTest expects the entity mapping to report Float for this
	 * column.
	 */
	@Column(name = "BUDGET")
	private BigDecimal budget;
	/**
	 * Stored with time of day, so uniqueness checks on START_DATE compare full timestamps.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "START_DATE")
	private Date startDate;
	@Column(name = "PROJECT_TYPE")
	private String projectType;

	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Integer getStaffCount() { return staffCount; }
	public void setStaffCount(Integer staffCount) { this.staffCount = staffCount; }
	public BigDecimal getBudget() { return budget; }
	public void setBudget(BigDecimal budget) { this.budget = budget; }
	public Date getStartDate() { return startDate; }
	public void setStartDate(Date startDate) { this.startDate = startDate; }
	public String getProjectType() { return projectType; }
	public void setProjectType(String projectType) { this.projectType = projectType; }
}
