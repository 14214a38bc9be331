/*
 * Stand-in for the platform's WareGroupQueryApi: the edit and view groups of a ware that the roles may
 * see (roleCode blank or sharing a role), by sortNo. Fresh copies.
 */
package com.ixvera.mware.queryApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

import com.ixvera.mware.entity.WareGroup;
import com.ixvera.platform.store.PlatformStore;

@Service("wareGroupQueryApi")
public class WareGroupQueryApi {

	/** groupType of an edit form's group. */
	public static final String TYPE_EDIT = "edit";
	/** groupType of a view form's group. */
	public static final String TYPE_VIEW = "view";

	public List<WareGroup> getEditWareGroup(String wareDirId, Set<String> roleCodes) {
		return getWareGroups(wareDirId, TYPE_EDIT, roleCodes);
	}

	public List<WareGroup> getViewWareGroup(String wareDirId, Set<String> roleCodes) {
		return getWareGroups(wareDirId, TYPE_VIEW, roleCodes);
	}

	private List<WareGroup> getWareGroups(String wareDirId, String groupType, Set<String> roleCodes) {
		List<WareGroup> groups = new ArrayList<WareGroup>();
		for (WareGroup group : PlatformStore.get().list(PlatformStore.WARE_GROUPS, WareGroup.class)) {
			if (wareDirId != null && wareDirId.equals(group.getWareDirId()) && groupType.equals(group.getGroupType())
					&& WareDirQueryApi.hasRole(group.getRoleCode(), roleCodes)) {
				groups.add(group);
			}
		}
		groups.sort(Comparator.comparing(WareGroup::getSortNo, Comparator.nullsLast(Comparator.naturalOrder())));
		return groups;
	}
}
