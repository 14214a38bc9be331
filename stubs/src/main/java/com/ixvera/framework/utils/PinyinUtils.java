/*
 * Stand-in for the platform's PinyinUtils: hands on to pinyin4j.
 */
package com.ixvera.framework.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	/**
	 * First letters of each character's spelling, e.g. 名称 gives mc.
	 */
	public static String converterToFirstSpell(String text) {
		return convert(text, true);
	}

	/**
	 * Full spelling, e.g. 名称 gives mingcheng.
	 */
	public static String converterToSpell(String text) {
		return convert(text, false);
	}

	private static String convert(String text, boolean firstOnly) {
		if (text == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spells = null;
			try {
				spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				throw new IllegalStateException(e);
			}
			if (spells == null || spells.length == 0) {
				sb.append(c);
			} else {
				sb.append(firstOnly ? spells[0].substring(0, 1) : spells[0]);
			}
		}
		return sb.toString();
	}
}
