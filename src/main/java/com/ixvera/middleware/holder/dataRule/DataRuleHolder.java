/*
 * Decides whether one rule authority applies to the current user, and fills ${...} placeholders in
 * rule values. getRuleByDataRule runs three pairs of checks (account, department, role), each an
 * allow list followed by an exclude list. One isAuth flag is threaded through them, and once it is
 * false the later checks leave it false. A blank list skips its check, so an authority with no
 * lists set grants access. patternRule replaces placeholder names with values looked up through
 * warpPrefixValue.
 */
package com.ixvera.middleware.holder.dataRule;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.queryRule.entity.QueryRuleAuthority;
import com.ixvera.queryRule.entity.QueryRuleCondition;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据规则判断工具方法
 *
 */
public class DataRuleHolder {
    
    /**
     * 根据数据规则设置不同的权限
     *
     * @param queryRuleAuthority 查询权限
     * @param context 数据上下文
     * @return 查询规则条件
     */
    public static Set<QueryRuleCondition> getRuleByDataRule(QueryRuleAuthority queryRuleAuthority,
            DataRuleContext context) {
        Set<QueryRuleCondition> queryRuleConditions = queryRuleAuthority.getQueryRuleConditions();
        if (queryRuleConditions == null || queryRuleConditions.size() == 0) {
            // Having no conditions returns null, the same result as a denial, so the caller skips
            // this authority either way.
            return null;
        }
        boolean isAuth = true;
        String currAccount = context.getAccount();// 当前登录人员账号
        String deptId = context.getDeptId();// 当前用户的组织ID
        Set<String> roleSet = context.getRoleCode();// 当前用户所有的角色
        String account = queryRuleAuthority.getAccount();// 授权人员
        isAuth = isAuthCheck(isAuth, currAccount, account);
        String notAccount = queryRuleAuthority.getNotAccount();// 排除授权人员
        if (isAuth && StringUtils.isNotBlank(notAccount)) {
            // Reuses the allow check, which returns true when the user is listed, and negates it:
            // with notAccount "a,b" and current account "b", isAuthCheck gives true and isAuth
            // becomes false.
            isAuth = !isAuthCheck(isAuth, currAccount, notAccount);
        }
        String orgId = queryRuleAuthority.getOrgId();// 授权部门
        isAuth = isAuthCheck(isAuth, deptId, orgId);
        String notOrgId = queryRuleAuthority.getNotOrgId();// 排除授权部门
        if (isAuth && StringUtils.isNotBlank(notOrgId)) {
            isAuth = !isAuthCheck(isAuth, deptId, notOrgId);
        }
        String roleCode = queryRuleAuthority.getRoleCode();// 授权角色
        // Role checks compare a set of role codes rather than a single id, so they go through
        // isAuthRole.
        isAuth = isAuthRole(isAuth, roleSet, roleCode);
        String notRoleCode = queryRuleAuthority.getNotRoleCode();// 排除授权角色
        if (isAuth && StringUtils.isNotBlank(notRoleCode)) {
            isAuth = !isAuthRole(isAuth, roleSet, notRoleCode);
        }
        if (isAuth) {
            return queryRuleConditions;
        }
        else {
            return null;
        }
    }
    
    /**
     * 模式匹配替换
     *
     * @param ruleValue 模式
     * @param rulePattern 用户信息
     * @return 模式解析后的字符串
     */
    public static String patternRule(String ruleValue, Map<String, String> rulePattern) {
        if (StringUtils.isBlank(ruleValue)) {
            return null;
        }
        // The reluctant group stops at the first closing brace, so "${a}-${b}" yields "a" and then
        // "b" as separate matches.
        Pattern pattern = Pattern.compile("[$][{](.*?)[}]");// 定义正则表达式
        Matcher matcher = pattern.matcher(ruleValue);
        String expression = null;
        while (matcher.find()) {// 循环查找
            expression = matcher.group(1);
            if (StringUtils.isNotBlank(expression)) {
                String value = warpPrefixValue(expression, rulePattern);
                if (StringUtils.isNotBlank(value)) {
                    // Replaces every occurrence of this placeholder. The matcher keeps scanning
                    // the original string because Strings are immutable. A placeholder whose value
                    // is missing or blank stays in the text as written, for example "${x}" with no
                    // "x" in the map.
                    ruleValue = ruleValue.replace("${" + expression + "}", value);
                }
            }
        }
        return ruleValue;
    }
    
    /**
     * 检查用户的角色权限
     *
     * @param isAuth 查询权限
     * @param roleSet 当前用户的角色代码
     * @param role 授权角色
     */
    private static boolean isAuthRole(boolean isAuth, Set<String> roleSet, String role) {
        if (isAuth && StringUtils.isNotBlank(role)) {
            Set<String> authRoleCode = new HashSet<String>();
            String[] roles = role.split(",");
            for (String rId : roles) {
                authRoleCode.add(rId);
            }
            // A user with no roles is denied once the role list is non-empty.
            if (!authRoleCode.isEmpty() && roleSet.isEmpty()) {
                return false;
            }
            if (!authRoleCode.isEmpty() && !roleSet.isEmpty()) {
                isAuth = false;
                // One shared role code is enough to grant access.
                for (String roleId : roleSet) {
                    if (authRoleCode.contains(roleId)) {
                        isAuth = true;
                        break;
                    }
                }
            }
        }
        return isAuth;
    }
    
    /**
     * 检查用户的权限
     *
     * @param isAuth 查询权限
     * @param authId 当前用户的信息(account, orgId)
     * @param ruleAuthId 授权用户(account, orgId)
     */
    private static boolean isAuthCheck(boolean isAuth, String authId, String ruleAuthId) {
        if (isAuth && StringUtils.isNotBlank(ruleAuthId)) {
            // 判断当前用户是否是属于授权用户
            Set<String> authSet = new HashSet<String>();
            String[] authIds = ruleAuthId.split(",");
            for (String uId : authIds) {
                authSet.add(uId);
            }
            // 存在权限
            if (authSet.contains(authId)) {
                isAuth = true;
            }
            else {
                isAuth = false;
            }
        }
        return isAuth;
    }
    
    /**
     * 获取前缀编码对应的值
     *
     * @param warpCode 前缀编码
     * @param warpMap 前缀MAP
     * @return 前缀编码对应的值
     */
    private static String warpPrefixValue(String warpCode, Map<String, String> warpMap) {
        // A null map or a blank code gives null, which patternRule treats as "leave the
        // placeholder in place".
        if (warpMap == null || StringUtils.isBlank(warpCode)) {
            return null;
        }
        String warpValue = warpMap.get(warpCode);
        return warpValue;
    }
}
