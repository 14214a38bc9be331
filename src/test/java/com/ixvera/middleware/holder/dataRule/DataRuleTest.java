/*
 * Covers the data-rule pieces without a Spring context. DataRuleHolder.getRuleByDataRule checks an
 * authority against the user, and DataRuleBean.create builds the parent/child condition tree.
 * QueryOnDataRule turns a rule's conditions into typed DataQuery criteria, and patternRule fills
 * ${...} placeholders. DirItemBeanUtils.ayncDirItems merges form (ware) items into directory
 * items. QueryOnDataRule gets its QueryRuleApiService by reflection, so each piece runs on
 * hand-built entities.
 */
package com.ixvera.middleware.holder.dataRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.framework.domain.TreeEntity;
import com.ixvera.middleware.enums.WareEnum;
import com.ixvera.middleware.holder.DirEntityException;
import com.ixvera.middleware.holder.DirItemBeanUtils;
import com.ixvera.mware.entity.WareItem;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.DataCriterion;
import com.ixvera.queryRule.entity.QueryRuleAuthority;
import com.ixvera.queryRule.entity.QueryRuleCondition;
import com.ixvera.queryRule.entity.QueryRuleInfo;
import com.ixvera.queryRule.queryApi.QueryRuleApiService;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * 数据规则：授权判断、条件树、条件解析、模式替换；表单项与目录项的合并
 */
public class DataRuleTest {

	private static QueryRuleCondition condition(String id, String parentId, String field, String operate, String value, String otherValue) {
		QueryRuleCondition condition = new QueryRuleCondition();
		condition.setId(id);
		condition.setParentId(parentId);
		condition.setFieldName(field);
		condition.setOperate(operate);
		condition.setValue(value);
		condition.setOtherValue(otherValue);
		return condition;
	}

	/**
	 * The id is "dir-" plus the field name, so a merged item whose id is a ware id is known to
	 * come from the ware side.
	 */
	private static DirItem item(String fieldName, String fieldType, Integer sortNo) {
		DirItem item = new DirItem();
		item.setId("dir-" + fieldName);
		item.setFieldName(fieldName);
		item.setFieldType(fieldType);
		item.setItemName(fieldName);
		item.setSortNo(sortNo);
		return item;
	}

	/**
	 * Every ware item has type "integer", so the merge assertions show which side's type survives:
	 * the directory item's type on a match, the ware type for added items.
	 */
	private static WareItem wareItem(String id, String fieldName, String itemName, Integer sortNo) {
		WareItem item = new WareItem();
		item.setId(id);
		item.setFieldName(fieldName);
		item.setItemName(itemName);
		item.setFieldType("integer");
		item.setSortNo(sortNo);
		return item;
	}

	private static QueryRuleAuthority authority(String account, String notAccount, String orgId, String notOrgId, String roleCode, String notRoleCode) {
		QueryRuleAuthority authority = new QueryRuleAuthority();
		authority.setAccount(account);
		authority.setNotAccount(notAccount);
		authority.setOrgId(orgId);
		authority.setNotOrgId(notOrgId);
		authority.setRoleCode(roleCode);
		authority.setNotRoleCode(notRoleCode);
		// Every authority gets one condition, so a null result from getRuleByDataRule can only
		// mean the user was rejected.
		authority.setQueryRuleConditions(new LinkedHashSet<QueryRuleCondition>(List.of(condition("c", null, "F", "=", "1", null))));
		return authority;
	}

	/**
	 * The user is account admin, department org-hq and roles ROLE_ADMIN and ROLE_EDITOR; this
	 * returns whether a rule came back.
	 */
	private static boolean allowed(QueryRuleAuthority authority) {
		DataRuleContext context = new DataRuleContext();
		context.setAccount("admin");
		context.setDeptId("org-hq");
		context.setRoleCode(Set.of("ROLE_ADMIN", "ROLE_EDITOR"));
		return DataRuleHolder.getRuleByDataRule(authority, context) != null;
	}

	@Test
	public void authorityIncludesAndExcludesByAccountOrgAndRole() {
		// An authority with no include or exclude lists applies to everyone.
		assertTrue(allowed(authority(null, null, null, null, null, null)));
		// Lists are comma-separated, and a match on any entry suffices, for example ROLE_ADMIN
		// within "ROLE_X,ROLE_ADMIN".
		assertTrue(allowed(authority("zhangsan,admin", null, "org-hq", null, "ROLE_X,ROLE_ADMIN", null)));
		// An include list that lacks the user's account, org or role rejects the user. The same
		// holds for an exclude list that contains one of them, even if only one of the user's two
		// roles is excluded.
		assertEquals(false, allowed(authority("zhangsan", null, null, null, null, null)));
		assertEquals(false, allowed(authority(null, "admin", null, null, null, null)));
		assertEquals(false, allowed(authority(null, null, "org-branch", null, null, null)));
		assertEquals(false, allowed(authority(null, null, null, "org-hq", null, null)));
		assertEquals(false, allowed(authority(null, null, null, null, "ROLE_X", null)));
		assertEquals(false, allowed(authority(null, null, null, null, null, "ROLE_EDITOR")));
		// Exclude lists that name only other accounts, orgs and roles leave the user allowed.
		assertTrue(allowed(authority(null, "zhangsan", null, "org-branch", null, "ROLE_X")));
		QueryRuleAuthority empty = authority(null, null, null, null, null, null);
		empty.setQueryRuleConditions(new LinkedHashSet<QueryRuleCondition>());
		// A matching authority with no conditions still yields null.
		assertEquals(false, allowed(empty));
	}

	@Test
	public void ruleBeanBuildsTheConditionTree() {
		QueryRuleCondition root = condition("r1", null, null, "and", null, null);
		QueryRuleCondition child = condition("c1", "r1", "A", "=", "1", null);
		QueryRuleCondition group = condition("c2", "r1", null, "or", null, null);
		QueryRuleCondition grandChild = condition("c3", "c2", "B", "=", "2", null);
		// A parentId of "" counts as a root, the same as null.
		QueryRuleCondition second = condition("r2", "", "C", "=", "3", null);
		// Roots are returned in input order, and each child is attached to its parent's children
		// list in input order.
		List<QueryRuleCondition> roots = DataRuleBean.create(new LinkedHashSet<QueryRuleCondition>(List.of(root, child, group, grandChild, second))).getCondition();
		assertEquals(List.of(root, second), roots);
		assertEquals(List.<TreeEntity>of(child, group), root.getChildren());
		assertEquals(List.<TreeEntity>of(grandChild), group.getChildren());
		// A condition with no children keeps a null children list, not an empty one.
		assertNull(second.getChildren());
	}

	@Test
	public void ruleConditionsBecomeTypedCriteria() {
		QueryRuleInfo ruleInfo = new QueryRuleInfo();
		// Only the authority for admin matches userInfo, so only its conditions should become
		// criteria.
		QueryRuleAuthority other = authority("zhangsan", null, null, null, null, null);
		QueryRuleAuthority mine = authority("admin", null, null, null, null, null);
		mine.setQueryRuleConditions(new LinkedHashSet<QueryRuleCondition>(List.of(
				condition("1", null, "STAFF_COUNT", ">", "5", null),
				condition("2", null, "BUDGET", "between", "1.5", "99.5"),
				condition("3", null, "START_DATE", ">=", "2023-01-01", null),
				condition("4", null, "PROJECT_TYPE", "in", "T01,T02", null),
				condition("5", null, "PROJECT_NAME", "like", "${orgName}", null),
				condition("6", null, null, "or", null, null),
				condition("7", "6", "EDITDEPT_ID", "=", "${orgId}", null),
				condition("8", "6", null, "not", null, null),
				condition("9", "8", "PROJECT_CODE", "=", "P006", null))));
		ruleInfo.setQueryRuleAuthorities(new LinkedHashSet<QueryRuleAuthority>(List.of(other, mine)));
		QueryOnDataRule queryOnDataRule = new QueryOnDataRule();
		// The service field is private and has no setter, so the stub is injected by reflection.
		ReflectionTestUtils.setField(queryOnDataRule, "queryRuleApiService", new QueryRuleApiService() {
			@Override
			public QueryRuleInfo getQueryRuleInfoByRuleCode(String ruleCode) {
				return ruleInfo;
			}
		});
		Map<String, DirItem> items = new HashMap<String, DirItem>();
		// Field types come from these items and decide how each condition value is converted;
		// PROJECT_NAME has no item.
		for (DirItem item : List.of(item("STAFF_COUNT", "integer", 1), item("BUDGET", "number", 2), item("START_DATE", "date", 3),
				item("PROJECT_TYPE", "varchar", 4), item("EDITDEPT_ID", "varchar", 5), item("PROJECT_CODE", "varchar", 6))) {
			items.put(item.getFieldName(), item);
		}
		UserInfo userInfo = new UserInfo();
		userInfo.setAccount("admin");
		userInfo.setOrgId("org-hq");
		userInfo.setOrgName("总部");
		userInfo.setRoleCodeSet(Set.of("ROLE_ADMIN"));
		DataQuery dataQuery = DataQuery.create("T_DEMO_PROJECT");
		// Adds the criteria of the matching authority to dataQuery.
		queryOnDataRule.setQueryOnDataRule(dataQuery, items, "RULE", userInfo);

		Map<String, DataCriterion> criteria = new HashMap<String, DataCriterion>();
		for (DataCriterion criterion : dataQuery.getCriteria()) {
			// Group criteria have no field name, so they are keyed by their operate value ("or").
			criteria.put(criterion.getFieldName() == null ? criterion.getOperate() : criterion.getFieldName(), criterion);
		}
		// There are five field criteria plus the "or" group; EDITDEPT_ID and PROJECT_CODE sit
		// inside the group, not at the top level.
		assertEquals(6, criteria.size());
		// The text "5" on an integer field becomes the number 5.
		assertEquals(5, criteria.get("STAFF_COUNT").getValue());
		// A number field yields Float values, for example 1.5f and 99.5f for a between condition.
		assertEquals(List.of(1.5f, 99.5f), List.of(criteria.get("BUDGET").getValue(), criteria.get("BUDGET").getOtherValue()));
		assertTrue(criteria.get("START_DATE").getValue() instanceof Date);
		// An "in" value is split on commas into a list.
		assertEquals(List.of("T01", "T02"), criteria.get("PROJECT_TYPE").getValue());
		// ${orgName} takes the user's org name, even though PROJECT_NAME has no directory item.
		assertEquals("总部", criteria.get("PROJECT_NAME").getValue());
		// A group's value is the list of its child criteria, in tree order; a nested "not" group
		// holds its own child list.
		List<?> or = (List<?>) criteria.get("or").getValue();
		assertEquals("org-hq", ((DataCriterion) or.get(0)).getValue());
		DataCriterion not = (DataCriterion) or.get(1);
		assertEquals("P006", ((DataCriterion) ((List<?>) not.getValue()).get(0)).getValue());
	}

	@Test
	public void dollarPatternsTakeTheUserValues() {
		Map<String, String> pattern = Map.of("orgId", "org-hq", "account", "admin");
		// ${orgId} and ${account} are replaced from the map; an unknown key stays as written.
		assertEquals("ORG = 'org-hq' and A = 'admin' and B = '${unknown}'",
				DataRuleHolder.patternRule("ORG = '${orgId}' and A = '${account}' and B = '${unknown}'", pattern));
		// Blank input gives null, not an empty string.
		assertNull(DataRuleHolder.patternRule(" ", pattern));
	}

	@Test
	public void wareItemsMergeIntoDirectoryItems() throws DirEntityException {
		Set<WareItem> wareItems = new LinkedHashSet<WareItem>(List.of(wareItem("w-a", "A", "甲改", 9),
				wareItem("w-empty", null, "说明", null), wareItem("w-c", "C", "自定义", 3)));
		// With no extra kinds, only directory items whose field name matches a ware item remain. A
		// is kept, B is dropped, and the null-field and custom ware items are ignored.
		Set<DirItem> plain = DirItemBeanUtils.ayncDirItems(wareItems, new LinkedHashSet<DirItem>(List.of(item("A", "varchar", 1), item("B", "varchar", 2))), true);
		assertEquals(1, plain.size());
		DirItem a = plain.iterator().next();
		// The name and unique id come from the ware item, the type and sort number from the
		// directory item when the flag is true.
		assertEquals(List.of("甲改", "varchar", 1, "w-a"), List.of(a.getItemName(), a.getFieldType(), a.getSortNo(), a.getItemUniqueId()));

		Map<String, DirItem> merged = new HashMap<String, DirItem>();
		// Passing emptyField and customField also adds ware items that have no directory match,
		// under their ware ids.
		for (DirItem item : DirItemBeanUtils.ayncDirItems(wareItems, new LinkedHashSet<DirItem>(List.of(item("A", "varchar", 1))), true,
				WareEnum.emptyField, WareEnum.customField)) {
			merged.put(item.getId(), item);
		}
		// Added items get large sort numbers: 1001 for the one without a sort number and 1003 for
		// the one with sort number 3.
		assertEquals(Integer.valueOf(1001), merged.get("w-empty").getSortNo());
		assertEquals(Integer.valueOf(1003), merged.get("w-c").getSortNo());
		assertEquals("013027000", merged.get("w-c").getPublicScope());
		assertEquals("integer", merged.get("w-c").getFieldType());
		// With the flag false, the sort number comes from the ware item (9) instead of the
		// directory item (1).
		assertEquals(Integer.valueOf(9), DirItemBeanUtils.ayncDirItems(wareItems, new LinkedHashSet<DirItem>(List.of(item("A", "varchar", 1))), false)
				.iterator().next().getSortNo());
		try {
			// An empty ware set throws DirEntityException with a message, rather than returning an
			// empty set.
			DirItemBeanUtils.ayncDirItems(new LinkedHashSet<WareItem>(), new LinkedHashSet<DirItem>(List.of(item("A", "varchar", 1))), true);
			throw new AssertionError("empty ware items must fail");
		} catch (DirEntityException e) {
			assertNotNull(e.getMessage());
		}
	}
}
