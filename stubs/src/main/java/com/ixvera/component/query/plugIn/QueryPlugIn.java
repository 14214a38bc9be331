/*
 * Stand-in for the platform's QueryPlugIn: a bean that adds its own conditions to an assembled DataQuery.
 */
package com.ixvera.component.query.plugIn;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.query.query.DataQuery;

import java.util.Map;
import java.util.Set;

public interface QueryPlugIn {

	void execute(DataQuery dataQuery, Set<? extends AbstractDirItem> dirItems, Map<String, Object> searchMap, boolean isTempData,
			UserInfo userInfo);
}
