/*
 * A dictionary select tag that builds its options from a Spring bean rather than a stored
 * dictionary. The tag attributes are set through the setters. getDictByCode then looks up the bean
 * named by beanId and asks it for entries using codeField, textField and params. The entries it
 * returns become the children of a new Dict.
 */
package com.ixvera.middleware.holder;

import com.ixvera.dirInfo.holder.CustomDictBean;
import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.platform.dict.domain.Dict;
import com.ixvera.platform.tags.dict.DictionarySelectTag;

import java.util.List;

/**
 * 业务自定义下拉框模板标签
 * 
 */
public class CustomSelectTag extends DictionarySelectTag {
	
	/**
	 * 自定义获取字典实例的beanId
	 */
	private String beanId;
	/**
	 * 取值字段
	 */
	private String codeField;
	/**
	 * 文本字段
	 */
	private String textField;
	/**
	 * 参数，json格式
	 */
	private String params;

	@Override
	protected Dict getDictByCode(final String code) {
		this.setIsCodeSet(true); // 默认必须加载
		// The cast throws ClassCastException if the bean named by beanId does not implement
		// CustomDictBean.
		CustomDictBean customDictBean = (CustomDictBean) BeanRepository.getBean(beanId);
		List<Dict> children = customDictBean.getCustomDicts(codeField, textField, params);
		// The returned Dict has no code or name of its own; only its children are filled.
		Dict dict = new Dict();
		dict.setChildren(children);
		return dict;
	}

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public String getCodeField() {
		return codeField;
	}

	public void setCodeField(String codeField) {
		this.codeField = codeField;
	}

	public String getTextField() {
		return textField;
	}

	public void setTextField(String textField) {
		this.textField = textField;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
