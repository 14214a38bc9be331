/*
 * Stand-in for the platform's WareDirQueryApi: finds a ware (form configuration) of the platform data
 * by its configCode, without items, with the items the roles may see, or with all items. Fresh copies;
 * null when not found.
 */
package com.ixvera.mware.queryApi;

import java.util.Iterator;
import java.util.Set;

import org.springframework.stereotype.Service;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.mware.entity.WareDir;
import com.ixvera.mware.entity.WareItem;
import com.ixvera.platform.store.PlatformStore;

@Service("wareDirQueryApi")
public class WareDirQueryApi {

	/**
	 * The ware without its items.
	 */
	public WareDir getWareDirByConfigCode(String configCode) {
		WareDir wareDir = find(configCode);
		if (wareDir != null) {
			wareDir.setWareItems(null);
		}
		return wareDir;
	}

	/**
	 * The ware; with withItems, the items whose roleCode is blank or names one of the roles.
	 */
	public WareDir getWareDirByConfigCode(String configCode, boolean withItems, Set<String> roleCodes) {
		if (!withItems) {
			return getWareDirByConfigCode(configCode);
		}
		WareDir wareDir = find(configCode);
		if (wareDir != null && wareDir.getWareItems() != null) {
			for (Iterator<WareItem> it = wareDir.getWareItems().iterator(); it.hasNext();) {
				if (!hasRole(it.next().getRoleCode(), roleCodes)) {
					it.remove();
				}
			}
		}
		return wareDir;
	}

	/**
	 * The ware with all its items.
	 */
	public WareDir getWareDirAllItemByConfigCode(String configCode) {
		return find(configCode);
	}

	/**
	 * True when roleCode (a comma list) is blank or shares a code with roleCodes.
	 */
	static boolean hasRole(String roleCode, Set<String> roleCodes) {
		if (StringUtils.isBlank(roleCode)) {
			return true;
		}
		if (roleCodes == null) {
			return false;
		}
		for (String code : roleCode.split(",")) {
			if (roleCodes.contains(code.trim())) {
				return true;
			}
		}
		return false;
	}

	private WareDir find(String configCode) {
		for (WareDir wareDir : PlatformStore.get().list(PlatformStore.WARES, WareDir.class)) {
			if (configCode != null && configCode.equals(wareDir.getConfigCode())) {
				return wareDir;
			}
		}
		return null;
	}
}
