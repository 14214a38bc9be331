/*
 * Stand-in for the platform's DeskInfoQueryApi: the desks (desktop counters) of an application's group
 * in the platform data, by sortNo. Fresh copies.
 */
package com.ixvera.mware.queryApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.stereotype.Service;

import com.ixvera.mware.entity.DeskInfo;
import com.ixvera.platform.store.PlatformStore;

@Service("deskInfoQueryApi")
public class DeskInfoQueryApi {

	public List<DeskInfo> getDeskInfos(String appCode, String groupCode) {
		List<DeskInfo> desks = new ArrayList<DeskInfo>();
		for (DeskInfo desk : PlatformStore.get().list(PlatformStore.DESKS, DeskInfo.class)) {
			if (appCode != null && appCode.equals(desk.getAppCode()) && groupCode != null
					&& groupCode.equals(desk.getGroupCode())) {
				desks.add(desk);
			}
		}
		desks.sort(Comparator.comparing(DeskInfo::getSortNo, Comparator.nullsLast(Comparator.naturalOrder())));
		return desks;
	}
}
