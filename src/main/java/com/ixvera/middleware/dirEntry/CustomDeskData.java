/*
 * Declares one hook that computes an int from the given UserInfo.
 */
package com.ixvera.middleware.dirEntry;

import com.ixvera.commons.utils.UserInfo;

public interface CustomDeskData {
	public int getDeskData(UserInfo userInfo);
}
