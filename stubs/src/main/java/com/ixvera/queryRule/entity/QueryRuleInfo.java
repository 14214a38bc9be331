/*
 * Stand-in for the platform's query rule (QueryRuleInfo): a data rule with its authorities.
 */
package com.ixvera.queryRule.entity;

import java.util.Set;

public class QueryRuleInfo {
	private String id;
	private String ruleCode;
	private String ruleName;
	private Set<QueryRuleAuthority> queryRuleAuthorities;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRuleCode() {
		return ruleCode;
	}

	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public Set<QueryRuleAuthority> getQueryRuleAuthorities() {
		return queryRuleAuthorities;
	}

	public void setQueryRuleAuthorities(Set<QueryRuleAuthority> queryRuleAuthorities) {
		this.queryRuleAuthorities = queryRuleAuthorities;
	}
}
