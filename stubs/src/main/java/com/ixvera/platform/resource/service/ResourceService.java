/*
 * Stand-in for the platform's ResourceService: the menus (resources) of the platform data, found by a
 * Query, and the sub menus of a menu that a user's roles hold. Fresh copies.
 */
package com.ixvera.platform.resource.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

import com.ixvera.framework.commons.QueryResult;
import com.ixvera.framework.commons.query.Query;
import com.ixvera.platform.resource.domain.Resource;
import com.ixvera.platform.role.domain.Role;
import com.ixvera.platform.store.PlatformStore;

@Service
public class ResourceService {

	/**
	 * The resources that the query matches, in the order of the data.
	 */
	public QueryResult getResource(Query query) {
		QueryResult result = new QueryResult();
		result.setResult(query.filter(PlatformStore.get().list(PlatformStore.RESOURCES, Resource.class)));
		return result;
	}

	/**
	 * The children of the menu that one of the user's roles holds, sorted.
	 */
	public List<Resource> getSubMenu(String menuId, String userId) {
		Set<String> heldIds = new HashSet<String>();
		for (Role role : PlatformStore.get().list(PlatformStore.ROLES, Role.class)) {
			if (holdsUser(role, userId) && role.getResources() != null) {
				for (Resource resource : role.getResources()) {
					heldIds.add(resource.getId());
				}
			}
		}
		List<Resource> subMenus = new ArrayList<Resource>();
		for (Resource resource : PlatformStore.get().list(PlatformStore.RESOURCES, Resource.class)) {
			if (menuId != null && menuId.equals(resource.getParentId()) && heldIds.contains(resource.getId())) {
				subMenus.add(resource);
			}
		}
		Collections.sort(subMenus);
		return subMenus;
	}

	private static boolean holdsUser(Role role, String userId) {
		if (userId == null || role.getUsers() == null) {
			return false;
		}
		for (Map<String, Object> user : role.getUsers()) {
			if (userId.equals(user.get("id"))) {
				return true;
			}
		}
		return false;
	}
}
