/*
 * Stand-in for the platform's CustomDictBean: a bean that supplies the options of a custom select.
 */
package com.ixvera.dirInfo.holder;

import java.util.List;

import com.ixvera.platform.dict.domain.Dict;

public interface CustomDictBean {

	/**
	 * The options: codeField's value as an option's code (or customCode), textField's as its name;
	 * params as the bean reads them.
	 */
	List<Dict> getCustomDicts(String codeField, String textField, String params);
}
