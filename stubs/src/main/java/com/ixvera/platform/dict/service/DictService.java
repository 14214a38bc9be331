/*
 * Stand-in for the platform's DictService: the dictionary of the platform data (entries linked by
 * parentCode). Fresh copies.
 */
package com.ixvera.platform.dict.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.stereotype.Service;

import com.ixvera.platform.dict.domain.Dict;
import com.ixvera.platform.store.PlatformStore;

@Service("dictService")
public class DictService {

	/**
	 * The children of the entry with that code, by sortNo; empty when there are none.
	 */
	public List<Dict> getDictsByParentCode(String parentCode) {
		List<Dict> children = new ArrayList<Dict>();
		for (Dict dict : PlatformStore.get().list(PlatformStore.DICTS, Dict.class)) {
			if (parentCode != null && parentCode.equals(dict.getParentCode())) {
				children.add(dict);
			}
		}
		children.sort(Comparator.comparing(Dict::getSortNo, Comparator.nullsLast(Comparator.naturalOrder())));
		return children;
	}

	/**
	 * The name of the child of parentCode whose customCode is given, or null.
	 */
	public String getNameByCustomCode(String parentCode, String customCode) {
		for (Dict dict : getDictsByParentCode(parentCode)) {
			if (customCode != null && customCode.equals(dict.getCustomCode())) {
				return dict.getName();
			}
		}
		return null;
	}
}
