/*
 * Stand-in for the platform's AssistUtils: the signed-in user (as UserInfo), a user's role codes,
 * the request parameters as a map, and sending a file as an attachment.
 */
package com.ixvera.commons.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ixvera.platform.role.domain.Role;
import com.ixvera.platform.store.PlatformStore;

public class AssistUtils {

	/**
	 * A new UserInfo of the signed-in user (setting cas.account) with its role codes. An account that
	 * is not a platform user gives a UserInfo with only the account and no roles.
	 */
	public static UserInfo getCurrUserInfo() {
		PlatformStore store = PlatformStore.get();
		UserInfo userInfo = store.getCurrentUser();
		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.setAccount(store.getCurrentAccount());
		}
		userInfo.setRoleCodeSet(getUserRoles(userInfo.getUserId()));
		return userInfo;
	}

	/**
	 * A new mutable set of the codes of the roles that hold the user.
	 */
	public static Set<String> getUserRoles(String userId) {
		Set<String> roleCodes = new LinkedHashSet<String>();
		if (userId == null) {
			return roleCodes;
		}
		for (Role role : PlatformStore.get().list(PlatformStore.ROLES, Role.class)) {
			List<Map<String, Object>> users = role.getUsers();
			if (users == null) {
				continue;
			}
			for (Map<String, Object> user : users) {
				if (userId.equals(user.get("id"))) {
					roleCodes.add(role.getRoleCode());
					break;
				}
			}
		}
		return roleCodes;
	}

	/**
	 * A new mutable map of the request parameters: values trimmed, several values joined by ",".
	 */
	public static Map<String, Object> parseRequest(HttpServletRequest request) {
		Map<String, Object> params = new HashMap<String, Object>();
		for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
			String[] values = entry.getValue();
			StringBuilder value = new StringBuilder();
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					if (i > 0) {
						value.append(',');
					}
					value.append(values[i] == null ? "" : values[i].trim());
				}
			}
			params.put(entry.getKey(), value.toString());
		}
		return params;
	}

	/**
	 * Sends the file as an attachment named fileName.
	 */
	public static void downloadFile(File file, String fileName, HttpServletRequest request, HttpServletResponse response) {
		try {
			String encoded = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
			response.reset();
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + encoded + "\"; filename*=UTF-8''" + encoded);
			response.setContentLengthLong(file.length());
			Files.copy(file.toPath(), response.getOutputStream());
			response.flushBuffer();
		} catch (IOException e) {
			throw new UncheckedIOException("下载文件" + fileName + "出错", e);
		}
	}
}
