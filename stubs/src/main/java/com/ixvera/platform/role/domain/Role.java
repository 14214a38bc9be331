/*
 * Stand-in for the platform's role (Role) with the users and resources (menus) it holds.
 */
package com.ixvera.platform.role.domain;

import java.util.List;
import java.util.Map;

import com.ixvera.platform.resource.domain.Resource;

public class Role {
	private String id;
	private String roleCode;
	private String roleName;
	private List<Map<String, Object>> users;
	private List<Resource> resources;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public List<Map<String, Object>> getUsers() {
		return users;
	}

	public void setUsers(List<Map<String, Object>> users) {
		this.users = users;
	}

	public List<Resource> getResources() {
		return resources;
	}

	public void setResources(List<Resource> resources) {
		this.resources = resources;
	}
}
