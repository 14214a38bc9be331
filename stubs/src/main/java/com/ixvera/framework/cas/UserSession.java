/*
 * Stand-in for the platform's CAS UserSession: the signed-in user's details. Sign-in is not rebuilt:
 * the user is the one whose account is the setting cas.account, read from the platform data.
 */
package com.ixvera.framework.cas;

import java.util.function.Function;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.platform.store.PlatformStore;

public class UserSession {

	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String USER_EMAIL = "email";
	public static final String USER_ACCOUNT = "account";
	public static final String USER_MOBILE = "mobile";
	public static final String USER_IDCARD = "idcard";
	public static final String USER_QQ = "qq";
	public static final String USER_ORG_ID = "orgId";
	public static final String USER_ORG_CODE = "orgCode";
	public static final String USER_ORG_LEVEL_CODE = "orgLevelCode";
	public static final String USER_ORG_NAME = "orgName";
	public static final String USER_ORG_ORGANIZATION_CODE = "organizationCode";
	public static final String USER_ORG_EXTEND1 = "orgExtend1";

	public static String getUserId() {
		return get(UserInfo::getUserId);
	}

	public static String getUserName() {
		return get(UserInfo::getUserName);
	}

	public static String getEmail() {
		return get(UserInfo::getEmail);
	}

	public static String getIdcard() {
		return get(UserInfo::getIdcard);
	}

	public static String getQQ() {
		return get(UserInfo::getQq);
	}

	public static String getOrgId() {
		return get(UserInfo::getOrgId);
	}

	public static String getOrgCode() {
		return get(UserInfo::getOrgCode);
	}

	public static String getOrgLevelCode() {
		return get(UserInfo::getOrgLevelCode);
	}

	public static String getOrgName() {
		return get(UserInfo::getOrgName);
	}

	public static String getOrganizationCode() {
		return get(UserInfo::getOrganizationCode);
	}

	public static String getOrgExtend1() {
		return get(UserInfo::getOrgExtend1);
	}

	/**
	 * A value of the signed-in user, or null when the account is not a platform user.
	 */
	private static String get(Function<UserInfo, String> getter) {
		UserInfo user = PlatformStore.get().getCurrentUser();
		return user == null ? null : getter.apply(user);
	}
}
