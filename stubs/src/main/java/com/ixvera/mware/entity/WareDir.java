/*
 * Stand-in for the platform's ware (WareDir): a form configuration over a directory.
 */
package com.ixvera.mware.entity;

import java.util.Set;

public class WareDir {
	private String id;
	private String configCode;
	private String configName;
	private String dirCode;
	private String listAction;
	private String addAction;
	private String updateAction;
	private String indexCode;
	private String editCode;
	private String viewCode;
	private String indexJsScript;
	private String editJsScript;
	private String viewJsScript;
	private String viewSql;
	private String queryType;
	private String ruleCode;
	private String isDefaultSort;
	private boolean tempData;
	private Set<WareItem> wareItems;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConfigCode() {
		return configCode;
	}

	public void setConfigCode(String configCode) {
		this.configCode = configCode;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getDirCode() {
		return dirCode;
	}

	public void setDirCode(String dirCode) {
		this.dirCode = dirCode;
	}

	public String getListAction() {
		return listAction;
	}

	public void setListAction(String listAction) {
		this.listAction = listAction;
	}

	public String getAddAction() {
		return addAction;
	}

	public void setAddAction(String addAction) {
		this.addAction = addAction;
	}

	public String getUpdateAction() {
		return updateAction;
	}

	public void setUpdateAction(String updateAction) {
		this.updateAction = updateAction;
	}

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	public String getEditCode() {
		return editCode;
	}

	public void setEditCode(String editCode) {
		this.editCode = editCode;
	}

	public String getViewCode() {
		return viewCode;
	}

	public void setViewCode(String viewCode) {
		this.viewCode = viewCode;
	}

	public String getIndexJsScript() {
		return indexJsScript;
	}

	public void setIndexJsScript(String indexJsScript) {
		this.indexJsScript = indexJsScript;
	}

	public String getEditJsScript() {
		return editJsScript;
	}

	public void setEditJsScript(String editJsScript) {
		this.editJsScript = editJsScript;
	}

	public String getViewJsScript() {
		return viewJsScript;
	}

	public void setViewJsScript(String viewJsScript) {
		this.viewJsScript = viewJsScript;
	}

	public String getViewSql() {
		return viewSql;
	}

	public void setViewSql(String viewSql) {
		this.viewSql = viewSql;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getRuleCode() {
		return ruleCode;
	}

	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}

	public String getIsDefaultSort() {
		return isDefaultSort;
	}

	public void setIsDefaultSort(String isDefaultSort) {
		this.isDefaultSort = isDefaultSort;
	}

	public boolean isTempData() {
		return tempData;
	}

	public void setTempData(boolean tempData) {
		this.tempData = tempData;
	}

	public Set<WareItem> getWareItems() {
		return wareItems;
	}

	public void setWareItems(Set<WareItem> wareItems) {
		this.wareItems = wareItems;
	}
}
