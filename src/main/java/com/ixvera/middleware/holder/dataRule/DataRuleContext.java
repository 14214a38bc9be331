/*
 * Carries the current user's department id, account and role codes into
 * DataRuleHolder.getRuleByDataRule, which matches them against an authority's include and exclude
 * lists.
 */
package com.ixvera.middleware.holder.dataRule;

import java.util.Set;

/**
 * 数据规则上下文：当前用户的组织、账号及角色
 */
public class DataRuleContext {
	private String deptId;
	private String account;
	/**
	 * One user may hold several roles; any single one can match or exclude an authority.
	 */
	private Set<String> roleCode;

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Set<String> getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(Set<String> roleCode) {
		this.roleCode = roleCode;
	}
}
