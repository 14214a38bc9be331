/*
 * Exercises PropertyContrast, which compares one property's old and new value and writes a
 * message, and EntityContrastLog, which joins the messages of the properties that changed. The
 * assertions fix how nulls, blanks, numbers, dates and other types count as changed, and how print
 * picks separators and names.
 */
package com.ixvera.middleware.dirEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.Test;

/**
 * 修改前后的属性对比（PropertyContrast）与对比日志的输出（EntityContrastLog.print）
 */
public class ContrastTest {

	/**
	 * Fixes the property name, label and column, so each case varies only the two values.
	 */
	private static PropertyContrast contrast(Object oldValue, Object newValue) {
		return new PropertyContrast("projectName", "项目名称", "PROJECT_NAME", oldValue, newValue);
	}

	@Test
	public void valueKinds() {
		PropertyContrast text = contrast("甲", "乙");
		assertTrue(text.isChange());
		assertEquals("字段[项目名称(projectName)]的值由“甲”更改为“乙”", text.getContrastResult());
		assertEquals("字段[项目名称(PROJECT_NAME)]的值由“甲”更改为“乙”", text.getContrastResultOnField());

		assertEquals("字段[项目名称(projectName)]的值由空更改为“7”", contrast(null, 7).getContrastResult());
		// A blank string counts as empty, so this reads as a change from 2.5 to empty.
		assertEquals("字段[项目名称(projectName)]的值由“2.5”更改为空", contrast(2.5d, " ").getContrastResult());
		PropertyContrast empty = contrast(null, "");
		// Null and "" are both empty, so there is no change and the message says so.
		assertFalse(empty.isChange());
		assertEquals("字段[项目名称(projectName)]的值无变更", empty.getContrastResult());

		// numbers compare by their text: Integer 1 equals Long 1, BigDecimal 1.5 equals Double 1.5
		assertFalse(contrast(1, 1L).isChange());
		assertFalse(contrast(new BigDecimal("1.5"), 1.5d).isChange());
		assertTrue(contrast(1.5f, 2.5f).isChange());

		// dates: Date to the second; a Timestamp text carries milliseconds
		Date day = new Date(1709251200000L);
		assertFalse(contrast(day, new Date(day.getTime())).isChange());
		// Dates one second apart count as changed; the previous line shows that equal times do
		// not.
		assertTrue(contrast(new Date(day.getTime() + 1000), day).isChange());
		assertTrue(contrast(new Timestamp(day.getTime()), day).isChange());
		// other kinds (Boolean, java.sql.Date) are written in their own form
		assertEquals("字段[项目名称(projectName)]的值由“true”更改为“false”", contrast(true, false).getContrastResult());
		// Values one day apart, 86400000 ms, are written in java.sql.Date's own text form and
		// differ.
		assertTrue(contrast(new java.sql.Date(day.getTime()), new java.sql.Date(day.getTime() + 86400000L)).isChange());
	}

	@Test
	public void printBranches() {
		EntityContrastLog log = new EntityContrastLog();
		log.setDirName("项目信息");
		// With no contrasts at all, print gives "[dirName]无任何变更".
		assertEquals("[项目信息]无任何变更", log.print());
		log.addPropertyContrast(contrast("甲", "甲"));
		// A log that holds only unchanged contrasts prints the same no-change text as an empty
		// one.
		assertEquals("[项目信息]无任何变更", log.print(true));

		log.addPropertyContrast(contrast("甲", "乙"));
		log.addPropertyContrast(new PropertyContrast("staffCount", "人数", "STAFF_COUNT", 1, 2));
		String name = "字段[项目名称(projectName)]的值由“甲”更改为“乙”";
		String count = "字段[人数(staffCount)]的值由“1”更改为“2”";
		// The default separator is the full-width "；".
		assertEquals(name + "；" + count, log.print());
		// A blank separator falls back to the default "；".
		assertEquals(name + "；" + count, log.print(" ", false));
		assertEquals(name + ", " + count, log.print(", ", false));
		// print(true) names fields by their column (PROJECT_NAME) instead of the property name.
		assertEquals("字段[项目名称(PROJECT_NAME)]的值由“甲”更改为“乙”；字段[人数(STAFF_COUNT)]的值由“1”更改为“2”", log.print(true));
	}
}
