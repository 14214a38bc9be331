/*
 * Stand-in for the platform's DictTranslate: for each item with a dictCode, the dictionary's children
 * as a code -> name map and as an option list (DictService).
 */
package com.ixvera.dirInfo.holder;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.platform.dict.domain.Dict;
import com.ixvera.platform.dict.service.DictService;

@Service("dictTranslate")
public class DictTranslate {

	@Resource(name = "dictService")
	private DictService dictService;

	/**
	 * fieldName -> (code -> name) for the items with a dictCode.
	 */
	public Map<String, Map<String, String>> warpCodeSetMap(Collection<? extends AbstractDirItem> dirItems) {
		Map<String, Map<String, String>> codeSetMap = new HashMap<String, Map<String, String>>();
		if (dirItems == null) {
			return codeSetMap;
		}
		for (AbstractDirItem dirItem : dirItems) {
			if (StringUtils.isNotBlank(dirItem.getDictCode())) {
				Map<String, String> names = new LinkedHashMap<String, String>();
				for (Dict dict : dictService.getDictsByParentCode(dirItem.getDictCode())) {
					names.put(dict.getCode(), dict.getName());
				}
				codeSetMap.put(dirItem.getFieldName(), names);
			}
		}
		return codeSetMap;
	}

	/**
	 * fieldName -> options for the items with a dictCode.
	 */
	public Map<String, List<Dict>> warpCodeSetList(Collection<? extends AbstractDirItem> dirItems) {
		Map<String, List<Dict>> codeSetList = new HashMap<String, List<Dict>>();
		if (dirItems == null) {
			return codeSetList;
		}
		for (AbstractDirItem dirItem : dirItems) {
			if (StringUtils.isNotBlank(dirItem.getDictCode())) {
				codeSetList.put(dirItem.getFieldName(), dictService.getDictsByParentCode(dirItem.getDictCode()));
			}
		}
		return codeSetList;
	}
}
