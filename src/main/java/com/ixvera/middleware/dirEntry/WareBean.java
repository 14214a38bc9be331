/*
 * Mutable holder for what is needed to show or edit one dir entry. It holds the data map,
 * dictionary lists per key, custom labels, authorized item ids, the DirInfo with its sorted
 * DirItems, separate group lists for edit and view, a temp-data flag, free-form custom data and
 * WareCondition rows. It only stores what callers set; the one derived value is the authorized-id
 * map built from a Set.
 */
package com.ixvera.middleware.dirEntry;

import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.mware.entity.WareCondition;
import com.ixvera.mware.entity.WareGroup;
import com.ixvera.platform.dict.domain.Dict;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class WareBean {
	private Map<String, Object> dataMap;// 图表数据
	private Map<String, List<Dict>> dictMap;
	/**
	 * Like the other maps and lists except customDatas, this stays null until set, so readers must
	 * allow for null.
	 */
	private Map<String, CustomLabelBean> customLabelBeanMap=null;
	private Map<String, String> authItemIds;// 编辑时授权项
	private DirInfo dirInfo;
	/**
	 * A TreeSet keeps DirItems sorted by the set's ordering and drops items that compare equal.
	 */
	private TreeSet<DirItem> dirItems;
	private List<WareGroup> editDirGroups;
	private List<WareGroup> viewDirGroups;
	/**
	 * A Boolean object that is false by default, although the setter accepts null.
	 */
	private Boolean isTempData = false;// 是否是暂存数据
	private Map<String, Object> customDatas = new HashMap<String, Object>();
	private List<WareCondition> wareConditions ;
	public Map<String, Object> getDataMap() {
		return dataMap;
	}
	public void setDataMap(Map<String, Object> dataMap) {
		this.dataMap = dataMap;
	}
	public Map<String, List<Dict>> getDictMap() {
		return dictMap;
	}
	public void setDictMap(Map<String, List<Dict>> dictMap) {
		this.dictMap = dictMap;
	}
	public Map<String, String> getAuthItemIds() {
		return authItemIds;
	}
	public void setAuthItemIds(Map<String, String> authItemIds) {
		this.authItemIds = authItemIds;
	}
	/**
	 * Builds a map keyed and valued by each id for quick lookup, e.g. {a, b} gives {a=a, b=b}. A
	 * null or empty set leaves the current map as it was rather than clearing it.
	 */
	public void setAuthItemIds(Set<String> authItemIds){
		if(authItemIds != null && authItemIds.size() >0){
			this.authItemIds = new HashMap<String, String>();
			for(String itemId :authItemIds){
				this.authItemIds.put(itemId, itemId);
			}
		}
		
	}
	public DirInfo getDirInfo() {
		return dirInfo;
	}
	public void setDirInfo(DirInfo dirInfo) {
		this.dirInfo = dirInfo;
	}
	public TreeSet<DirItem> getDirItems() {
		return dirItems;
	}
	public void setDirItems(TreeSet<DirItem> dirItems) {
		this.dirItems = dirItems;
	}
	public List<WareGroup> getEditDirGroups() {
		return editDirGroups;
	}
	public void setEditDirGroups(List<WareGroup> editDirGroups) {
		this.editDirGroups = editDirGroups;
	}
	public List<WareGroup> getViewDirGroups() {
		return viewDirGroups;
	}
	public void setViewDirGroups(List<WareGroup> viewDirGroups) {
		this.viewDirGroups = viewDirGroups;
	}
	public Boolean getIsTempData() {
		return isTempData;
	}
	public void setIsTempData(Boolean isTempData) {
		this.isTempData = isTempData;
	}
	public Map<String, CustomLabelBean> getCustomLabelBeanMap() {
		return customLabelBeanMap;
	}
	public void setCustomLabelBeanMap(Map<String, CustomLabelBean> customLabelBeanMap) {
		this.customLabelBeanMap = customLabelBeanMap;
	}
	public Map<String, Object> getCustomDatas() {
		return customDatas;
	}
	public void setCustomDatas(Map<String, Object> customDatas) {
		this.customDatas = customDatas;
	}
	/**
	 * Writes into whichever map is current, so after setCustomDatas the added data lands in the
	 * caller's map; a repeated key replaces the old value.
	 */
	public void addCustomData(String key,Object customData){
		customDatas.put(key, customData);
	}
	public List<WareCondition> getWareConditions() {
		return wareConditions;
	}
	public void setWareConditions(List<WareCondition> wareConditions) {
		this.wareConditions = wareConditions;
	}

}
