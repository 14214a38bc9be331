/*
 * Stand-in for the platform's WebUtilsBuff: paging and download names from a request.
 */
package com.ixvera.framework.web;

import com.ixvera.framework.commons.limit.Limit;
import com.ixvera.framework.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

public class WebUtilsBuff {

	/**
	 * The page from the request's page and rows parameters (1 and 10 when absent).
	 */
	public static Limit createLimit(HttpServletRequest request) {
		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		return new Limit(StringUtils.isBlank(page) ? 1 : Integer.parseInt(page.trim()),
				StringUtils.isBlank(rows) ? 10 : Integer.parseInt(rows.trim()));
	}

	/**
	 * The file name encoded for a Content-Disposition header.
	 */
	public static String getDownFileName(HttpServletRequest request, String fileName) throws UnsupportedEncodingException {
		return URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
	}
}
