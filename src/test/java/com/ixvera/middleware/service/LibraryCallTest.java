/*
 * Calls the shared services the way outside callers use them, against the real context and
 * database. It covers DirDataService saving, updating, contrasting and deleting DemoProject rows,
 * and map/entity conversion. It also covers EntityMappingCache and EntityMappingService
 * registration and lookup, the custom dictionary cache and translation, and the CustomSelectTag
 * rendering. The tests that write rows use LIBE codes and delete them at the end, so repeated runs
 * start clean.
 */
package com.ixvera.middleware.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixvera.entityquery.dao.ui.EntityMapping;
import com.ixvera.framework.codec.MD5;
import com.ixvera.middleware.MvcTestBase;
import com.ixvera.middleware.dirEntry.Input;
import com.ixvera.middleware.holder.CustomDictCache;
import com.ixvera.middleware.holder.CustomSelectTag;
import com.ixvera.middleware.holder.DirDataCustomDict;
import com.ixvera.middleware.holder.EntityMappingCache;
import com.ixvera.middleware.jservice.DataSaveService;
import com.ixvera.middleware.jservice.EntityMappingService;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * 公共调用：DirDataService、实体映射、自定义字典与下拉框标签，按调用方的用法
 */
public class LibraryCallTest extends MvcTestBase {

	@Resource
	private DirDataService dirDataService;
	@Resource
	private EntityMappingService entityMappingService;
	/**
	 * Injected by bean name, so this is the bean called "defaultService".
	 */
	@Resource
	private DataSaveService defaultService;
	@Resource
	private DirDataCustomDict dirDataCustomDict;
	@Resource
	private DataSource dataSource;

	private static DemoProject project(String code, String name) {
		DemoProject p = new DemoProject();
		p.setProjectCode(code);
		p.setProjectName(name);
		return p;
	}

	/**
	 * Reads straight from the table, bypassing the services, to check what was really stored.
	 */
	private Map<String, Object> row(String code) {
		return new JdbcTemplate(dataSource).queryForMap("select * from T_DEMO_PROJECT where PROJECT_CODE = ?", code);
	}

	@Test
	public void dirDataServiceSavesUpdatesContrastsAndDeletes() {
		// Mappings work both ways: property to column and column to property, including id to ID.
		assertEquals("T_DEMO_PROJECT", dirDataService.getTableName(DemoProject.class));
		assertEquals(DemoProject.class.getName(), dirDataService.getEntityName("T_DEMO_PROJECT"));
		assertEquals("PROJECT_CODE", dirDataService.getPropertyFields(DemoProject.class).get("projectCode"));
		assertEquals("id", dirDataService.getFieldProperties(DemoProject.class).get("ID"));

		DemoProject one = project("LIBE001", "库调用一");
		one.setBudget(new BigDecimal("12.50"));
		// Saved before any sign-in, so the creator is expected to be the admin user ("u-admin").
		dirDataService.saveEntity(one);
		signIn("zhangsan");
		// Saved after signing in another account; the list overload records that user ("u-zhang")
		// on each row.
		dirDataService.saveEntity(Arrays.asList(project("LIBE002", "库调用二"), project("LIBE003", "库调用三")));
		Map<String, Object> saved = row("LIBE001");
		assertEquals(one.getId(), saved.get("ID"));
		// ywId and id are set on the passed object itself, so the caller sees them without
		// reloading.
		assertEquals(32, one.getYwId().length());
		assertNotNull(saved.get("ADDTIME"));
		assertNotNull(saved.get("UPDATETIME"));
		assertEquals("u-admin", saved.get("CREATEUSER_ID"));
		assertEquals("管理员", saved.get("EDITUSER"));
		assertEquals("dir-demo", saved.get("DIR_ID"));
		assertEquals("1", saved.get("DIR_VER"));
		assertEquals(MD5.md5("LIBE001"), saved.get("PK_MD5"));
		assertEquals(MD5.md5("LIBE003"), row("LIBE003").get("PK_MD5"));
		assertEquals("u-zhang", row("LIBE003").get("CREATEUSER_ID"));

		// A separate snapshot, because `one` is changed in place below and cannot serve as the old
		// value.
		DemoProject before = project("LIBE001", "库调用一");
		before.setBudget(new BigDecimal("12.50"));
		one.setProjectName("库调用壹");
		one.setStaffCount(7);
		dirDataService.updateEntity(one);
		assertEquals("库调用壹", row("LIBE001").get("PROJECT_NAME"));
		assertEquals(0, row("LIBE001").get("INSERT_TYPE"));
		String log = dirDataService.contrastLog(before, one).print();
		assertTrue(log, log.contains("字段[项目名称(projectName)]的值由“库调用一”更改为“库调用壹”"));
		assertTrue(log, log.contains("字段[人数(staffCount)]的值由空更改为“7”"));
		// Exactly two changes: name and staff count; the budget is equal, so it adds no entry.
		assertEquals(2, log.split("；").length);
		assertEquals("[项目信息]无任何变更", dirDataService.contrastLog(one, one).print());

		// JPQL with numbered parameters ?1 to ?3; the returned count is the number of rows
		// updated.
		assertEquals(2, dirDataService.executeUpdate("update DemoProject set staffCount = ?1 where projectCode in (?2, ?3)", 9, "LIBE002", "LIBE003"));
		assertEquals(9, row("LIBE002").get("STAFF_COUNT"));
		dirDataService.deleteById(DemoProject.class, one.getId());
		dirDataService.deleteByIds(DemoProject.class, new String[] { (String) row("LIBE002").get("ID"), (String) row("LIBE003").get("ID") });
		// Confirms that every LIBE00x row is gone, so the next run starts clean.
		assertEquals(0, (int) new JdbcTemplate(dataSource).queryForObject("select count(*) from T_DEMO_PROJECT where PROJECT_CODE like 'LIBE00%'", Integer.class));
	}

	@Test
	public void dataMapToEntityAndGetEntity() throws Exception {
		Map<String, Object> data = new HashMap<>();
		data.put("ID", "lib-map-1");
		data.put("PROJECT_CODE", "LIBE010");
		data.put("STAFF_COUNT", "12");
		data.put("BUDGET", "100.50");
		data.put("START_DATE", "2024-03-01");
		// String values are converted by column type: "12" to Integer, "100.50" to BigDecimal, the
		// date text to Date.
		DemoProject p = (DemoProject) dirDataService.DataMapToEntity(data, DemoProject.class);
		assertEquals("lib-map-1", p.getId());
		assertEquals(Integer.valueOf(12), p.getStaffCount());
		assertEquals(new BigDecimal("100.50"), p.getBudget());
		assertNotNull(p.getStartDate());
		Map<String, Object> back = dirDataService.EntryToDataMap(p);
		assertEquals("LIBE010", back.get("PROJECT_CODE"));
		assertEquals("lib-map-1", back.get("ID"));

		Input input = Input.create();
		input.setParameter(data);
		Method getEntity = DataSaveService.class.getDeclaredMethod("getEntity", Input.class, Class.class);
		getEntity.setAccessible(true);
		// getEntity is private, so it is reached by reflection.
		DemoProject e = (DemoProject) getEntity.invoke(defaultService, input, DemoProject.class);
		assertEquals("LIBE010", e.getProjectCode());
		// A second call with the same Input returns the same instance.
		assertSame(e, getEntity.invoke(defaultService, input, DemoProject.class));
	}

	/** 一个实体类一种映射方式 */
	public static class ByDirCode extends DemoProject {
	}

	public static class ByUniqueId extends DemoProject {
	}

	@Test
	public void entityMappingByWareDirCodeAndUniqueId() {
		EntityMappingCache cache = EntityMappingCache.getInstance();
		try {
			cache.initEntityMappingByWare("demo_project:lib", DemoProject.class);
			cache.initEntityMappingByDirCode("DEMO_PROJECT", ByDirCode.class);
			cache.initEntityMappingByDirUniqueId("p-demo-project", ByUniqueId.class);
			// Mapping the same entity again throws with "实体类[demo_project]重复映射".
			IllegalArgumentException dup = assertThrows(IllegalArgumentException.class, () -> cache.initEntityMappingByWare("demo_project"));
			assertEquals("实体类[demo_project]重复映射", dup.getMessage());
			// Clears the service's cache so the lookups below see the new registrations.
			entityMappingService.cleanCache();

			EntityMapping byWare = entityMappingService.getEntityMapping(DemoProject.class);
			assertEquals("T_DEMO_PROJECT", byWare.getTableName());
			assertEquals("PROJECT_CODE", byWare.getPropertyFields().get("projectCode"));
			assertEquals(Float.class, byWare.getTypeClasses().get("BUDGET"));
			assertEquals("ID", byWare.getIdFieldName());
			assertEquals(ByDirCode.class, entityMappingService.getEntityMapping(ByDirCode.class).getEntityClass());
			assertEquals("STAFF_COUNT", entityMappingService.getEntityMapping(ByUniqueId.class).getPropertyFields().get("staffCount"));
		} finally {
			// Removes the three registrations even when an assertion fails, so the shared cache
			// does not affect other tests.
			cache.getCacheMap().values().removeIf(info -> Arrays.asList(DemoProject.class, ByDirCode.class, ByUniqueId.class).contains(info.getEntityClass()));
			entityMappingService.cleanCache();
		}
		// Once its registration is removed, the class can no longer be looked up.
		assertThrows(IllegalArgumentException.class, () -> entityMappingService.getEntityMapping(DemoProject.class));
	}

	@Test
	public void customDictCacheReadsJson() {
		// a folder with a space: the resource is read from the classpath, not as a file path
		CustomDictCache.readCustomDict("custom dicts/custom-dict.json");
		assertEquals("D_PT", CustomDictCache.getDictCode("projectType"));
		// A blank key gives null.
		assertNull(CustomDictCache.getDictCode(" "));
	}

	@Test
	public void translateDictNameFromTheDirectoryTable() {
		DemoProject p = project("LIBE020", "库字典");
		dirDataService.saveEntity(p);
		String params = "dirCode=DEMO_PROJECT&isTempData=false";
		assertEquals("库字典", dirDataCustomDict.translateDictName("PROJECT_CODE", "PROJECT_NAME", "LIBE020", params));
		// A code with no matching row is returned unchanged instead of a name.
		assertEquals("LIBE404", dirDataCustomDict.translateDictName("PROJECT_CODE", "PROJECT_NAME", "LIBE404", params));
		dirDataService.deleteById(DemoProject.class, p.getId());
	}

	@Test
	public void customSelectTagRendersTheDirectoryRows() throws Exception {
		DemoProject p = project("LIBE030", "库下拉");
		dirDataService.saveEntity(p);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Without UTF-8, the Chinese option text would not read back intact.
		response.setCharacterEncoding("UTF-8");
		MockPageContext pageContext = new MockPageContext(context.getServletContext(), new MockHttpServletRequest(), response);
		CustomSelectTag tag = new CustomSelectTag();
		tag.setPageContext(pageContext);
		tag.setName("REF_PROJECT");
		tag.setValue("LIBE030");
		tag.setBeanId("dirDataCustomDict");
		tag.setCodeField("PROJECT_CODE");
		tag.setTextField("PROJECT_NAME");
		tag.setParams("dirCode=DEMO_PROJECT&isTempData=false");
		tag.doStartTag();
		String html = pageContext.getContentAsString();
		// Deletes the row before the assertions run, so a failed assertion does not leave it
		// behind.
		dirDataService.deleteById(DemoProject.class, p.getId());
		assertTrue(html, html.startsWith("<select name=\"REF_PROJECT\">"));
		// The option for the tag's value is marked selected and shows the name from the directory
		// row.
		assertTrue(html, html.contains("<option value=\"LIBE030\" selected=\"selected\">库下拉</option>"));
	}
}
