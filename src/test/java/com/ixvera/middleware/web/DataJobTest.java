/*
 * Drives the data-job endpoints under CMS through MockMvc against the demo_project ware, and
 * checks both the JSON replies and the T_DEMO_PROJECT rows those calls leave behind. The save
 * helper builds a full add request. saveRow sends it with validation on and returns the new ID,
 * row reads that ID back over JDBC, and codes pulls PROJECT_CODE out of a rows array. Several
 * tests change state that others share: a registered bean, the data-authority holder or the
 * signed-in user. The authority holder is put back in a finally block so that later list requests
 * use the original one.
 */
package com.ixvera.middleware.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.jservice.DataAuthHolder;
import com.ixvera.framework.json.JsonBean;
import com.ixvera.middleware.MvcTestBase;
import com.ixvera.middleware.holder.FormatData;
import com.ixvera.middleware.jservice.DataCmsJService;
import com.ixvera.middleware.jservice.PostRequestJservice;
import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.query.ui.DataCriterion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 数据作业：新增、修改、列表、表单数据、删除、字典、post 请求
 */
public class DataJobTest extends MvcTestBase {

	/**
	 * Held only so that its private dataAuthHolder field can be read and replaced by reflection in
	 * the authority test.
	 */
	@Autowired
	private DataCmsJService dataCmsJService;

	/**
	 * Builds a POST of one complete project row to path under CMS without sending it, so callers
	 * can chain more params first. The fixed values (STAFF_COUNT 7, BUDGET 12.5, PROJECT_TYPE T02)
	 * are what the save and update tests later compare the stored row against.
	 */
	private MockHttpServletRequestBuilder save(String path, String code, String name) {
		return post(CMS + path).param("configCode", "demo_project").param("PROJECT_CODE", code).param("PROJECT_NAME", name)
				.param("STAFF_COUNT", "7").param("BUDGET", "12.5").param("START_DATE", "2024-02-03").param("PROJECT_TYPE", "T02");
	}

	private String saveRow(String code, String name) throws Exception {
		// Saves with form validation on and fails with the whole reply text if success is false;
		// the reply's data field is the generated ID that row() looks up.
		JsonNode result = json(save("/addDirInfoData.do", code, name).param("validForm", "true"));
		assertTrue(result.toString(), result.get("success").asBoolean());
		return result.get("data").asText();
	}

	private Map<String, Object> row(String id) {
		// Reads the stored row straight from the table by ID, bypassing the endpoints, so
		// assertions see what was persisted rather than what was echoed back.
		return jdbc().queryForMap("select * from T_DEMO_PROJECT where ID = ?", id);
	}

	private List<String> codes(JsonNode rows) {
		List<String> codes = new ArrayList<String>();
		// Keeps the order of the reply's rows, so tests can compare the listed codes as a plain
		// list.
		for (JsonNode row : rows) {
			codes.add(row.get("PROJECT_CODE").asText());
		}
		return codes;
	}

	@Test
	public void saveStoresTheRowOfTheRequest() throws Exception {
		// STAFF_COUNT arrives as the string 7 and is stored as an Integer. EDITUSER_ID and DIR_ID
		// are not sent at all, so the server must fill them from the signed-in user and the ware's
		// directory.
		Map<String, Object> row = row(saveRow("D-SAVE", "新增项目"));
		assertEquals("新增项目", row.get("PROJECT_NAME"));
		assertEquals(7, row.get("STAFF_COUNT"));
		assertEquals("T02", row.get("PROJECT_TYPE"));
		assertEquals("u-admin", row.get("EDITUSER_ID"));
		assertEquals("dir-demo", row.get("DIR_ID"));
	}

	@Test
	public void saveThroughANamedBeanOrAnUnknownOne() throws Exception {
		// A path segment before the action names the bean that does the save; an unknown name is
		// answered with a message in the reply rather than an exception.
		assertTrue(json(save("/defaultService/addDirInfoData.do", "D-BEAN", "按bean新增")).get("success").asBoolean());
		JsonNode unknown = json(save("/noSuchBean/addDirInfoData.do", "D-NOBEAN", "x"));
		assertEquals("找不到beanId[noSuchBean]对应的类", unknown.get("message").asText());
	}

	@Test
	public void validFormReportsEveryRuleAndStoresNothing() throws Exception {
		// Stores D-DUP first, so the next request with the same code breaks the key rule, which is
		// reported under the field name pkField.
		saveRow("D-DUP", "已有项目");
		// One request breaks several rules at once: an empty name, a non-numeric count and budget,
		// an impossible date and the duplicate code. All of them must appear in
		// attributes.validateResult, not just the first.
		JsonNode result = json(post(CMS + "/addDirInfoData.do").param("configCode", "demo_project").param("validForm", "true")
				.param("PROJECT_CODE", "D-DUP").param("PROJECT_NAME", "").param("STAFF_COUNT", "7x").param("BUDGET", "abc")
				.param("START_DATE", "2024-13-45"));
		assertFalse(result.get("success").asBoolean());
		List<String> fields = new ArrayList<String>();
		for (JsonNode error : result.get("attributes").get("validateResult")) {
			fields.add(error.get("fieldName").asText());
		}
		assertTrue(fields.toString(), fields.containsAll(List.of("PROJECT_NAME", "STAFF_COUNT", "BUDGET", "START_DATE", "pkField")));
		// A 21-character name is over the length rule for PROJECT_NAME, and the first reported
		// error names that field.
		JsonNode tooLong = json(save("/addDirInfoData.do", "D-LONG", "一二三四五六七八九十一二三四五六七八九十一").param("validForm", "true"));
		assertEquals("PROJECT_NAME", tooLong.get("attributes").get("validateResult").get(0).get("fieldName").asText());
		// Only the first D-DUP row exists, so neither rejected request wrote anything.
		assertEquals(1, (int) jdbc().queryForObject("select count(*) from T_DEMO_PROJECT where PROJECT_CODE in ('D-DUP', 'D-LONG')", Integer.class));
	}

	@Test
	public void updateMergesIntoTheStoredRow() throws Exception {
		String id = saveRow("D-UPD", "待修改");
		// The update sends only ID, name and an empty STAFF_COUNT. The reply's data is the same
		// ID, the new name is stored and the empty count leaves the stored 7 as it was.
		JsonNode kept = json(post(CMS + "/updateDirInfoData.do").param("configCode", "demo_project").param("validForm", "true")
				.param("ID", id).param("PROJECT_NAME", "已修改").param("STAFF_COUNT", ""));
		assertEquals(id, kept.get("data").asText());
		assertEquals("已修改", row(id).get("PROJECT_NAME"));
		assertEquals(7, row(id).get("STAFF_COUNT"));

		// With isCoverEmpty=true an empty parameter overwrites the column, so STAFF_COUNT becomes
		// null.
		mvc.perform(post(CMS + "/updateDirInfoData.do").param("configCode", "demo_project").param("isCoverEmpty", "true")
				.param("ID", id).param("PROJECT_CODE", "D-UPD").param("PROJECT_NAME", "覆盖空值").param("STAFF_COUNT", ""));
		assertNull(row(id).get("STAFF_COUNT"));

		// An ID with no stored row ends in a failure message instead of a new row.
		JsonNode unknown = json(post(CMS + "/updateDirInfoData.do").param("configCode", "demo_project").param("ID", "no-such-id"));
		assertEquals("修改失败：数据ID无效！", unknown.get("message").asText());
	}

	@Test
	public void listPagesSearchesAndShowsDictNames() throws Exception {
		// page=1 and rows=2 return two rows, while total counts every match, so it exceeds the
		// page size.
		JsonNode page = json(get(CMS + "/dirInfoDataList.do").param("configCode", "demo_project").param("page", "1").param("rows", "2"));
		assertEquals(2, page.get("rows").size());
		assertTrue(page.get("total").asInt() > 2);
		// The PROJECT_NAME parameter filters the list down to P001 alone, and its PROJECT_TYPE
		// comes back as the dictionary name, not the stored code.
		JsonNode found = json(get(CMS + "/dirInfoDataList.do").param("configCode", "demo_project").param("PROJECT_NAME", "办公楼"));
		assertEquals(List.of("P001"), codes(found.get("rows")));
		assertEquals("房建", found.get("rows").get(0).get("PROJECT_TYPE").asText());
	}

	@Test
	public void listKeepsToTheDataAuthorityAndFormatsWithTheDirectory() throws Exception {
		// The FormatData bean named by formatBeanId receives the directory, the user and a row's
		// map and may add columns; this one writes the directory's org ID and level code into ORG.
		registerBean("orgFormat", (FormatData) (dirInfo, userInfo, dataMap) -> {
			dataMap.put("ORG", dirInfo.getOrgId() + "/" + dirInfo.getOrgLevelCode());
			return dataMap;
		});
		// Keeps the real holder so that the finally block can restore it; otherwise later list
		// requests through this service would stay limited to P002.
		Object dataAuthHolder = ReflectionTestUtils.getField(dataCmsJService, "dataAuthHolder");
		// The replacement returns PROJECT_CODE = P002 whatever the directory or user, so a list of
		// only P002 shows that the authority criterion is added to the query.
		ReflectionTestUtils.setField(dataCmsJService, "dataAuthHolder", new DataAuthHolder() {
			@Override
			public DataCriterion getDataCriterionOnAuth(String dirId, UserInfo userInfo) {
				return DataCriteria.eq("PROJECT_CODE", "P002");
			}
		});
		try {
			JsonNode rows = json(get(CMS + "/dirInfoDataList.do").param("configCode", "demo_project").param("formatBeanId", "orgFormat")).get("rows");
			assertEquals(List.of("P002"), codes(rows));
			assertEquals("org-hq/001", rows.get(0).get("ORG").asText());
		} finally {
			ReflectionTestUtils.setField(dataCmsJService, "dataAuthHolder", dataAuthHolder);
		}
	}

	/**
	 * Lists a ware's rows as the current user and checks that every code in seen is present and
	 * none in unseen is; any other rows are ignored.
	 */
	private void assertSees(String configCode, List<String> seen, List<String> unseen) throws Exception {
		List<String> codes = codes(json(get(CMS + "/dirInfoDataList.do").param("configCode", configCode)).get("rows"));
		assertTrue(codes.toString(), codes.containsAll(seen));
		for (String code : unseen) {
			assertFalse(codes.toString(), codes.contains(code));
		}
	}

	@Test
	public void dataRuleAndViewSqlFollowTheSignedInUser() throws Exception {
		// Before signIn the default user sees P001 to P003 but not P006, and the view ware also
		// hides P004 and P005. After signIn as another user the visible sets change, so both the
		// data rule and the view SQL depend on who is signed in.
		assertSees("demo_project", List.of("P001", "P002", "P003"), List.of("P006"));
		assertSees("demo_project_view", List.of("P001", "P002", "P003"), List.of("P004", "P005", "P006"));
		signIn("zhangsan");
		assertSees("demo_project", List.of("P004", "P005"), List.of("P001", "P006"));
		assertSees("demo_project_view", List.of("P004", "P005", "P006"), List.of("P001", "P002", "P003"));
	}

	@Test
	public void middlewareDataGivesTheFormOfARecord() throws Exception {
		// Saves a query condition for the ware first, so that wareConditions in the form reply is
		// not empty.
		mvc.perform(post(CMS + "/addCondition.do").param("configCode", "demo_project").param("conditionName", "房建"));
		// With customQueryForm the type shows by its dictionary name. dirItems starts with
		// PROJECT_CODE and carries its extend1 text, and dictMap holds the three project types.
		JsonNode view = json(post(CMS + "/getMiddlewareData.do").param("configCode", "demo_project").param("ywId", "demo-p001")
				.param("customQueryForm", "1")).get("data");
		assertEquals("房建", view.get("dataMap").get("PROJECT_TYPE").asText());
		assertEquals("PROJECT_CODE", view.get("dirItems").get(0).get("fieldName").asText());
		assertEquals("xmbm,xiangmubianma", view.get("dirItems").get(0).get("extend1").asText());
		assertEquals(3, view.get("dictMap").get("PROJECT_TYPE").size());
		assertTrue(view.get("wareConditions").size() > 0);

		// The edit form returns the raw code T01 instead of the name, along with three edit
		// groups.
		JsonNode edit = json(post(CMS + "/getMiddlewareData.do").param("configCode", "demo_project").param("ywId", "demo-p001")
				.param("isEditForm", "true")).get("data");
		assertEquals("T01", edit.get("dataMap").get("PROJECT_TYPE").asText());
		assertEquals(3, edit.get("editDirGroups").size());
		JsonNode unknown = json(post(CMS + "/getMiddlewareData.do").param("configCode", ""));
		assertEquals("资源中间件编码无效，请重新点击菜单进入页面", unknown.get("message").asText());
	}

	@Test
	public void deleteRemovesExactlyTheNamedOrMatchedRows() throws Exception {
		String first = saveRow("D-DEL1", "删除甲");
		String second = saveRow("D-DEL2", "删除乙");
		saveRow("D-DEL3", "按条件删除");
		// Deletes two rows by ID under the directory, then one by a search parameter. The zero
		// D-DEL count covers both ways, and the P001 count checks that neither touched other rows.
		mvc.perform(post(CMS + "/deleteDirInfoData.do").param("dirInfoId", "dir-demo").param("ids", first + "," + second));
		mvc.perform(post(CMS + "/deleteDataByQuery.do").param("configCode", "demo_project").param("PROJECT_NAME", "按条件删除"));
		assertEquals(0, (int) jdbc().queryForObject("select count(*) from T_DEMO_PROJECT where PROJECT_CODE like 'D-DEL%'", Integer.class));
		assertEquals(1, (int) jdbc().queryForObject("select count(*) from T_DEMO_PROJECT where PROJECT_CODE = 'P001'", Integer.class));
	}

	@Test
	public void rowsAndDictsForTheForms() throws Exception {
		// getYwDatas answers with a bare array filtered by PROJECT_TYPE, and T03 selects P003 and
		// P006 in that order.
		assertEquals(List.of("P003", "P006"), codes(json(get(CMS + "/getYwDatas.do").param("dirInfoId", "dir-demo").param("PROJECT_TYPE", "T03"))));
		assertEquals("市政", json(get(CMS + "/getCodeSets.do").param("parentCode", "D_PT")).get("data").get(1).get("name").asText());
		assertEquals(3, json(get(CMS + "/getCodeSetByConfigCode.do").param("configCode", "demo_project")).get("data").get("PROJECT_TYPE").size());
		// dictParam is a query string in which dirCode picks the directory and the other pairs
		// filter it; dictCode and dictText name the columns read into customCode and name.
		JsonNode custom = json(get(CMS + "/getCustomDict.do").param("dictBeanId", "dirDataCustomDict").param("dictCode", "PROJECT_CODE")
				.param("dictText", "PROJECT_NAME").param("dictParam", "dirCode=DEMO_PROJECT&PROJECT_TYPE=T03"));
		assertEquals("P003", custom.get(0).get("customCode").asText());
		assertEquals("总部水库加固", custom.get(0).get("name").asText());
		// formDict answers with plain text rather than JSON: the name of customCode t02 under
		// pCustomCode projectType.
		assertEquals("市政", text(get(CMS + "/formDict.do").param("pCustomCode", "projectType").param("customCode", "t02")));
	}

	@Test
	public void postRequestRunsTheNamedBean() throws Exception {
		// An action name with no other mapping is looked up as a PostRequestJservice bean. This
		// one echoes the word parameter as data, and an unknown name gives a message.
		registerBean("echoJservice", (PostRequestJservice) input -> {
			JsonBean jsonBean = new JsonBean();
			jsonBean.setData(input.getParameter("word"));
			return jsonBean;
		});
		assertEquals("你好", json(post(CMS + "/echoJservice.do").param("word", "你好")).get("data").asText());
		assertEquals("执行类不存在！", json(post(CMS + "/noSuchJservice.do")).get("message").asText());
	}
}
