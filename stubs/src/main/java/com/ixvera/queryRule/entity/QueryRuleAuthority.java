/*
 * Stand-in for the platform's query rule authority (QueryRuleAuthority): who the conditions apply to.
 */
package com.ixvera.queryRule.entity;

import java.util.Set;

public class QueryRuleAuthority {
	private String id;
	private String account;
	private String notAccount;
	private String orgId;
	private String notOrgId;
	private String roleCode;
	private String notRoleCode;
	private Set<QueryRuleCondition> queryRuleConditions;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNotAccount() {
		return notAccount;
	}

	public void setNotAccount(String notAccount) {
		this.notAccount = notAccount;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getNotOrgId() {
		return notOrgId;
	}

	public void setNotOrgId(String notOrgId) {
		this.notOrgId = notOrgId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getNotRoleCode() {
		return notRoleCode;
	}

	public void setNotRoleCode(String notRoleCode) {
		this.notRoleCode = notRoleCode;
	}

	public Set<QueryRuleCondition> getQueryRuleConditions() {
		return queryRuleConditions;
	}

	public void setQueryRuleConditions(Set<QueryRuleCondition> queryRuleConditions) {
		this.queryRuleConditions = queryRuleConditions;
	}
}
