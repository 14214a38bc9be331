/*
 * Stand-in for the platform's tree entity (TreeEntity): an entity with a parent id and children.
 */
package com.ixvera.framework.domain;

import java.util.ArrayList;
import java.util.List;

public class TreeEntity {
	private String id;
	private String parentId;
	private List<TreeEntity> children;


	public void addChild(TreeEntity child) {
		if (children == null) {
			children = new ArrayList<TreeEntity>();
		}
		children.add(child);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<TreeEntity> getChildren() {
		return children;
	}

	public void setChildren(List<TreeEntity> children) {
		this.children = children;
	}
}
