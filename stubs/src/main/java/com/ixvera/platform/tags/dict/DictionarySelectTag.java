/*
 * Stand-in for the platform's DictionarySelectTag: a JSP tag rendering a <select> of a dictionary's
 * children (DictService); subclasses may supply the dictionary another way.
 */
package com.ixvera.platform.tags.dict;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.platform.dict.domain.Dict;
import com.ixvera.platform.dict.service.DictService;

public class DictionarySelectTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private String value;
	private Boolean isCodeSet;

	/**
	 * The dict whose children are the options: the entry of that code with its children.
	 */
	protected Dict getDictByCode(String code) {
		DictService dictService = (DictService) BeanRepository.getBean("dictService");
		Dict dict = new Dict();
		dict.setCode(code);
		dict.setChildren(dictService.getDictsByParentCode(code));
		return dict;
	}

	/**
	 * Writes the select: an option per child, valued by its code (its customCode when the code is
	 * blank), selected when that equals the value.
	 */
	@Override
	public int doStartTag() throws JspException {
		Dict dict = getDictByCode(code);
		List<Dict> children = dict == null ? null : dict.getChildren();
		StringBuilder html = new StringBuilder("<select name=\"").append(escape(name)).append("\">");
		if (children != null) {
			for (Dict child : children) {
				String optionValue = StringUtils.isBlank(child.getCode()) ? child.getCustomCode() : child.getCode();
				html.append("<option value=\"").append(escape(optionValue)).append('"');
				if (optionValue != null && optionValue.equals(value)) {
					html.append(" selected=\"selected\"");
				}
				html.append('>').append(escape(child.getName())).append("</option>");
			}
		}
		html.append("</select>");
		try {
			pageContext.getOut().print(html);
		} catch (IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Boolean getIsCodeSet() {
		return isCodeSet;
	}

	public void setIsCodeSet(Boolean isCodeSet) {
		this.isCodeSet = isCodeSet;
	}
}
