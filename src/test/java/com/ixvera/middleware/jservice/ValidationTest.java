/*
 * Runs DataCmsJService's save validation and business-key uniqueness checks, and
 * DirItemBeanUtils.patternRuleCustom, against the real context and database. The uniqueness cases
 * rely on a T_DEMO_PROJECT row with code P001 and ID demo-p001 already existing. The pattern case
 * registers a CustomPatternRule bean whose name appears in #{...} placeholders.
 */
package com.ixvera.middleware.jservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.save.holder.ValidateResult;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.middleware.MvcTestBase;
import com.ixvera.middleware.dirEntry.CustomPatternRule;
import com.ixvera.middleware.holder.DirItemBeanUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 保存前的校验与业务主键唯一性；自定义 #{...} 规则
 */
public class ValidationTest extends MvcTestBase {

	@Autowired
	private DataCmsJService dataCmsJService;

	/**
	 * Each item has length 4 and is editable and required; callers change isPk, and sometimes
	 * isRequired or the default value.
	 */
	private static DirItem item(String fieldName, String fieldType, String isPk) {
		DirItem item = new DirItem();
		item.setFieldName(fieldName);
		item.setItemName(fieldName);
		item.setFieldType(fieldType);
		item.setFieldLength(4);
		item.setIsPk(isPk);
		item.setIsEdit("1");
		item.setIsRequired("1");
		return item;
	}

	private static DirInfo demo() {
		DirInfo dirInfo = new DirInfo();
		dirInfo.setTableName("T_DEMO_PROJECT");
		return dirInfo;
	}

	/**
	 * Takes key/value pairs in alternating order; an odd-length call would overrun the array.
	 */
	private static Map<String, Object> data(Object... pairs) {
		Map<String, Object> data = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			data.put((String) pairs[i], pairs[i + 1]);
		}
		return data;
	}

	@Test
	public void defaultValuesAndABlankSingleKeySkipTheirChecks() {
		DirItem withDefault = item("PROJECT_NAME", "varchar", "0");
		withDefault.setDefaultValue("默认");
		DirItem key = item("PROJECT_CODE", "varchar", "1");
		key.setIsRequired("0");
		// An empty required field passes when it has a default value. An empty single key that is
		// not required skips the uniqueness check, so the expected result has no errors.
		ValidateResult result = dataCmsJService.validateSaveData(demo(), new LinkedHashSet<DirItem>(List.of(withDefault, key)),
				data("PROJECT_NAME", "", "PROJECT_CODE", ""), false);
		assertFalse(result.getErrorList().toString(), result.hasError());

		result = dataCmsJService.validateSaveData(demo(), new LinkedHashSet<DirItem>(List.of(key, item("STAFF_COUNT", "integer", "0"))),
				data("PROJECT_CODE", "P001", "STAFF_COUNT", 3.5f), false);
		// Errors are listed field checks first: 3.5 on an integer field fails, then "pkField"
		// because P001 already exists.
		assertEquals(List.of("STAFF_COUNT", "pkField"), List.of(result.getErrorList().get(0).get("fieldName"), result.getErrorList().get(1).get("fieldName")));
	}

	@Test
	public void uniquenessKnowsTheRowBeingUpdated() {
		List<AbstractDirItem> code = List.of(item("PROJECT_CODE", "varchar", "1"));
		// The row's own ID is excluded, so P001 with ID demo-p001 counts as unique, while any
		// other ID conflicts.
		assertTrue(dataCmsJService.isUnique(data("PROJECT_CODE", "P001", "ID", "demo-p001"), "T_DEMO_PROJECT", code, false));
		assertFalse(dataCmsJService.isUnique(data("PROJECT_CODE", "P001", "ID", "demo-p002"), "T_DEMO_PROJECT", code, false));
		assertTrue(dataCmsJService.isUnique(data("PROJECT_CODE", "NEW-CODE"), "T_DEMO_PROJECT", code, false));
		// The single-item overload with no value in the data reports unique.
		assertTrue(dataCmsJService.isUnique(data(), "T_DEMO_PROJECT", code.get(0), false));
		List<AbstractDirItem> pair = List.of(item("PROJECT_CODE", "varchar", "1"), item("START_DATE", "date", "1"));
		// With a two-column key, a missing START_DATE is still expected to conflict with the
		// existing P001 row.
		assertFalse(dataCmsJService.isUnique(data("PROJECT_CODE", "P001"), "T_DEMO_PROJECT", pair, false));
		assertFalse(dataCmsJService.isUnique(data("PROJECT_CODE", "P001", "START_DATE", "2023-03-01 00:00:00"), "T_DEMO_PROJECT", pair, false));
		// Changing only one part of a composite key makes the pair unique.
		assertTrue(dataCmsJService.isUnique(data("PROJECT_CODE", "P001", "START_DATE", "2023-03-02 00:00:00"), "T_DEMO_PROJECT", pair, false));
	}

	@Test
	public void hashPatternsTakeTheValuesOfTheirBeans() {
		// Registered under the name used in the placeholder; because registerBean keeps the first
		// bean, a later test would reuse this lambda.
		registerBean("deptRule", (CustomPatternRule) (key, userInfo) -> userInfo.getOrgId());
		UserInfo userInfo = new UserInfo();
		userInfo.setOrgId("org-hq");
		// Each #{deptRule} takes the bean's value for the user; a name with no bean stays as
		// written.
		assertEquals("A = 'org-hq' or B = 'org-hq' or C = '#{noSuchRule}'",
				DirItemBeanUtils.patternRuleCustom("A = '#{deptRule}' or B = '#{deptRule}' or C = '#{noSuchRule}'", userInfo));
		// An empty rule gives null.
		assertNull(DirItemBeanUtils.patternRuleCustom("", userInfo));
	}
}
