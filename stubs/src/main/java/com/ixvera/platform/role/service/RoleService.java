/*
 * Stand-in for the platform's RoleService: the roles of the platform data (with their users and
 * resources) that a Query matches. Fresh copies; a role's resources are the full menus.
 */
package com.ixvera.platform.role.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

import com.ixvera.framework.commons.QueryResult;
import com.ixvera.framework.commons.query.Query;
import com.ixvera.platform.resource.domain.Resource;
import com.ixvera.platform.role.domain.Role;
import com.ixvera.platform.store.PlatformStore;

@Service
public class RoleService {

	public QueryResult getRoles(Query query) {
		PlatformStore store = PlatformStore.get();
		Map<String, Resource> resources = new HashMap<String, Resource>();
		for (Resource resource : store.list(PlatformStore.RESOURCES, Resource.class)) {
			resources.put(resource.getId(), resource);
		}
		List<Role> roles = store.list(PlatformStore.ROLES, Role.class);
		for (Role role : roles) {
			// the data names a role's resources by id
			if (role.getResources() != null) {
				List<Resource> full = new ArrayList<Resource>();
				for (Resource ref : role.getResources()) {
					Resource resource = resources.get(ref.getId());
					full.add(resource != null ? copy(resource) : ref);
				}
				role.setResources(full);
			}
		}
		QueryResult result = new QueryResult();
		result.setResult(query.filter(roles));
		return result;
	}

	private static Resource copy(Resource resource) {
		Resource copy = new Resource();
		org.springframework.beans.BeanUtils.copyProperties(resource, copy);
		return copy;
	}
}
