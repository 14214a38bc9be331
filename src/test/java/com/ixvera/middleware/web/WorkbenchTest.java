/*
 * Checks the workbench actions: sub-menus and desk items filtered by the signed-in user, saved
 * query conditions kept per user, and clearing of the entity mapping cache. desks() lists the desk
 * items of group G1 in APP_DEMO, and values() pulls one field from each node in order. The desk
 * test registers a CustomDeskData bean and narrows the desk service with setIncludeCode, which it
 * resets to null in a finally block.
 */
package com.ixvera.middleware.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvera.middleware.MvcTestBase;
import com.ixvera.middleware.dirEntry.CustomDeskData;
import com.ixvera.middleware.holder.EntityMappingCache;
import com.ixvera.middleware.jservice.DeskDataJservice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 个人工作台：菜单、桌面待办、收藏的查询条件、实体映射缓存
 */
public class WorkbenchTest extends MvcTestBase {

	@Autowired
	private DeskDataJservice deskDataJservice;

	private static List<String> values(JsonNode nodes, String field) {
		List<String> values = new ArrayList<String>();
		for (JsonNode node : nodes) {
			values.add(node.get(field).asText());
		}
		return values;
	}

	private JsonNode desks() throws Exception {
		return json(get(CMS + "/getDeskInfoList.do").param("appCode", "APP_DEMO").param("groupCode", "G1")).get("rows");
	}

	@Test
	public void subMenusFollowTheRolesOfTheUser() throws Exception {
		// The default user sees three sub-menus and the other signed-in user only two, so the
		// admin entry depends on the user.
		assertEquals(List.of("res-demo-list", "res-demo-view", "res-demo-admin"), values(json(get(CMS + "/subMenus.do").param("menuId", "res-demo")), "id"));
		assertEquals("res-demo", json(get(CMS + "/getMenuByResCode.do").param("resCode", "600300000000")).get("id").asText());
		signIn("zhangsan");
		assertEquals(List.of("res-demo-list", "res-demo-view"), values(json(get(CMS + "/subMenus.do").param("menuId", "res-demo")), "id"));
	}

	@Test
	public void desksCountWhatTheUserMaySee() throws Exception {
		// A CustomDeskData bean computes a desk count from the user; this one returns the length
		// of the user name.
		registerBean("demoDeskData", (CustomDeskData) userInfo -> userInfo.getUserName().length());
		JsonNode admin = desks();
		assertEquals(List.of("res-demo-list", "res-demo-view", "res-demo-admin"), values(admin, "menuId"));
		assertEquals(3, admin.get(1).get("count").asInt());
		// The third item counts the rows edited by org-hq, so it is checked against a direct count
		// rather than a fixed number.
		int hqRows = jdbc().queryForObject("select count(*) from T_DEMO_PROJECT where EDITDEPT_ID = 'org-hq'", Integer.class);
		assertEquals(hqRows, admin.get(2).get("count").asInt());

		signIn("zhangsan");
		assertEquals(List.of("res-demo-list", "res-demo-view"), values(desks(), "menuId"));
		// setIncludeCode narrows the desk list to the named custom item; it is set back to null in
		// finally so that other tests get the full list.
		deskDataJservice.setIncludeCode(List.of("demoDeskData"));
		try {
			assertEquals(List.of("自定义统计"), values(desks(), "itemName"));
		} finally {
			deskDataJservice.setIncludeCode(null);
		}
	}

	@Test
	public void savedConditionsBelongToTheUser() throws Exception {
		// Two conditions are saved for cond_ware by the default user. The userId sent to
		// updateCondition does not move the condition: it stays with u-admin, as the check below
		// shows.
		String first = json(post(CMS + "/addCondition.do").param("configCode", "cond_ware").param("conditionName", "甲")).get("data").get("id").asText();
		String second = json(post(CMS + "/addCondition.do").param("configCode", "cond_ware").param("conditionName", "乙")).get("data").get("id").asText();
		json(post(CMS + "/updateCondition.do").param("id", first).param("conditionName", "甲改").param("userId", "u-zhang"));
		// addDefault marks addId as the default; the later call also passes removeId to clear the
		// old one, so the default moves from the first condition to the second.
		json(post(CMS + "/addDefault.do").param("addId", first));
		JsonNode list = json(post(CMS + "/getConditionList.do").param("configCode", "cond_ware")).get("rows");
		assertEquals(List.of("甲改", "乙"), values(list, "conditionName"));
		assertEquals(List.of("1", "u-admin"), List.of(list.get(0).get("isDefault").asText(), list.get(0).get("userId").asText()));

		json(post(CMS + "/addDefault.do").param("addId", second).param("removeId", first));
		assertEquals(List.of("0", "1"), values(json(post(CMS + "/getConditionList.do").param("configCode", "cond_ware")).get("rows"), "isDefault"));
		json(post(CMS + "/deleteCondition.do").param("id", first));
		assertEquals(List.of("乙"), values(json(post(CMS + "/getConditionList.do").param("configCode", "cond_ware")).get("rows"), "conditionName"));
		// The other user sees none of the default user's conditions, and each attempt to change,
		// default or delete one of them fails with a message.
		signIn("zhangsan");
		assertEquals(0, json(post(CMS + "/getConditionList.do").param("configCode", "cond_ware")).get("rows").size());
		// another user's condition can be neither changed, made default nor deleted
		assertEquals("更新失败", json(post(CMS + "/updateCondition.do").param("id", second).param("conditionName", "丙")).get("message").asText());
		assertEquals("保存失败", json(post(CMS + "/addDefault.do").param("removeId", second)).get("message").asText());
		assertEquals("删除失败", json(post(CMS + "/deleteCondition.do").param("id", second)).get("message").asText());
		// After signOut the default user is back, and the second condition is unchanged and still
		// the default.
		signOut();
		JsonNode kept = json(post(CMS + "/getConditionList.do").param("configCode", "cond_ware")).get("rows");
		assertEquals(List.of("乙", "1"), List.of(kept.get(0).get("conditionName").asText(), kept.get(0).get("isDefault").asText()));
	}

	@Test
	public void cleanMappingClearsTheCache() throws Exception {
		// Sets the flag first, so that false afterwards shows cleanMapping reset it.
		EntityMappingCache.getInstance().setInitialize(true);
		assertEquals("实体映射缓存已清除。", json(get(CMS + "/cleanMapping.do")).get("message").asText());
		assertFalse(EntityMappingCache.getInstance().isInitialize());
	}
}
