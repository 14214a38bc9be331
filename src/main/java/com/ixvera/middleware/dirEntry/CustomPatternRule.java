/*
 * Declares one hook that returns a String for a pattern rule key and the given UserInfo.
 */
package com.ixvera.middleware.dirEntry;

import com.ixvera.commons.utils.UserInfo;

public interface CustomPatternRule {
	public String warpPrefixValue(String patternRuleKey, UserInfo userInfo);
}
