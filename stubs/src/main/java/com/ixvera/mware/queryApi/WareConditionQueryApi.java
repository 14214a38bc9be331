/*
 * Stand-in for the platform's WareConditionQueryApi: a user's saved query conditions of a ware, kept in
 * memory by the PlatformStore. Callers get copies; a change counts once it is saved or updated.
 */
package com.ixvera.mware.queryApi;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

import com.ixvera.mware.entity.WareCondition;
import com.ixvera.platform.store.PlatformStore;

@Service("wareConditionQueryApi")
public class WareConditionQueryApi {

	/**
	 * Stores the condition, giving it a new id when it has none.
	 */
	public void saveCondition(WareCondition wareCondition) {
		PlatformStore.get().saveCondition(wareCondition);
	}

	public void updateCondition(WareCondition wareCondition) {
		if (wareCondition.getId() == null) {
			throw new IllegalArgumentException("查询条件的id为空");
		}
		PlatformStore.get().saveCondition(wareCondition);
	}

	public void updateConditionList(List<WareCondition> wareConditions) {
		for (WareCondition wareCondition : wareConditions) {
			updateCondition(wareCondition);
		}
	}

	public void deleteConditionById(String id) {
		PlatformStore.get().removeCondition(id);
	}

	/**
	 * A copy of the condition, or null.
	 */
	public WareCondition getWareConditionById(String id) {
		return PlatformStore.get().getCondition(id);
	}

	/**
	 * The user's conditions of the ware, in the order they were saved.
	 */
	public List<WareCondition> getWareConditionByConfigCode(String configCode, String userId) {
		List<WareCondition> result = new ArrayList<WareCondition>();
		for (WareCondition condition : PlatformStore.get().listConditions()) {
			if (configCode != null && configCode.equals(condition.getConfigCode()) && userId != null
					&& userId.equals(condition.getUserId())) {
				result.add(condition);
			}
		}
		return result;
	}
}
