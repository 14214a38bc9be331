/*
 * Stand-in for the platform's WebUtils.
 */
package com.ixvera.framework.web;

import javax.servlet.http.HttpServletRequest;

public class WebUtils {

	public static String getRemoteAddr(HttpServletRequest request) {
		return request.getRemoteAddr();
	}
}
