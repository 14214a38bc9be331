/*
 * Stand-in for the platform's signed-in user info (UserInfo).
 */
package com.ixvera.commons.utils;

import java.util.Set;

public class UserInfo {
	private String userId;
	private String account;
	private String userName;
	private String email;
	private String mobile;
	private String idcard;
	private String qq;
	private String orgId;
	private String orgCode;
	private String orgLevelCode;
	private String orgName;
	private String organizationCode;
	private String orgExtend1;
	private Set<String> roleCodeSet;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgLevelCode() {
		return orgLevelCode;
	}

	public void setOrgLevelCode(String orgLevelCode) {
		this.orgLevelCode = orgLevelCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public String getOrgExtend1() {
		return orgExtend1;
	}

	public void setOrgExtend1(String orgExtend1) {
		this.orgExtend1 = orgExtend1;
	}

	public Set<String> getRoleCodeSet() {
		return roleCodeSet;
	}

	public void setRoleCodeSet(Set<String> roleCodeSet) {
		this.roleCodeSet = roleCodeSet;
	}
}
