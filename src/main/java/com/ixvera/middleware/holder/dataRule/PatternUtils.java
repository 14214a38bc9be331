/*
 * Builds the placeholder map that DataRuleHolder.patternRule reads, keyed by UserSession constants
 * and holding the user's account, contact, id and organisation values plus "sysdate". Most values
 * come from the UserInfo argument. The id card, QQ and org extend values come from static
 * UserSession getters instead. A new map is built on each call.
 */
package com.ixvera.middleware.holder.dataRule;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.framework.cas.UserSession;
import com.ixvera.framework.utils.DateTimeUtils;

import java.util.HashMap;
import java.util.Map;

public class PatternUtils {

    /**
     * 设置环境变量
     * 
     * @param userInfo
     * @return Map<String,String>
     */
    public static Map<String, String> getPatternMap(UserInfo userInfo) {
        Map<String, String> warpMap = new HashMap<String, String>();
        warpMap.put(UserSession.USER_ACCOUNT, userInfo.getAccount());
        warpMap.put(UserSession.USER_EMAIL, userInfo.getEmail());
        warpMap.put(UserSession.USER_ID, userInfo.getUserId());
        warpMap.put(UserSession.USER_MOBILE, userInfo.getMobile());
        warpMap.put(UserSession.USER_NAME, userInfo.getUserName());
        // These three values are read through static UserSession getters rather than from
        // userInfo.
        warpMap.put(UserSession.USER_IDCARD, UserSession.getIdcard());
        warpMap.put(UserSession.USER_QQ, UserSession.getQQ());
        warpMap.put(UserSession.USER_ORG_ID, userInfo.getOrgId());
        warpMap.put(UserSession.USER_ORG_CODE, userInfo.getOrgCode());
        warpMap.put(UserSession.USER_ORG_LEVEL_CODE, userInfo.getOrgLevelCode());
        warpMap.put(UserSession.USER_ORG_NAME, userInfo.getOrgName());
        warpMap.put(UserSession.USER_ORG_ORGANIZATION_CODE, userInfo.getOrganizationCode());
        warpMap.put(UserSession.USER_ORG_EXTEND1, UserSession.getOrgExtend1());
        // The current time is formatted once when the map is built, so every ${sysdate} in one
        // query gets the same value.
        warpMap.put("sysdate", DateTimeUtils.formatDateTime());
        return warpMap;
    }
}
