/*
 * Stand-in for the platform's QueryRuleApiService: a data rule of the platform data with its
 * authorities and their conditions (flat, linked by parentId). A fresh copy; null when not found.
 */
package com.ixvera.queryRule.queryApi;

import org.springframework.stereotype.Service;

import com.ixvera.platform.store.PlatformStore;
import com.ixvera.queryRule.entity.QueryRuleInfo;

@Service("queryRuleApiService")
public class QueryRuleApiService {

	public QueryRuleInfo getQueryRuleInfoByRuleCode(String ruleCode) {
		for (QueryRuleInfo rule : PlatformStore.get().list(PlatformStore.QUERY_RULES, QueryRuleInfo.class)) {
			if (ruleCode != null && ruleCode.equals(rule.getRuleCode())) {
				return rule;
			}
		}
		return null;
	}
}
