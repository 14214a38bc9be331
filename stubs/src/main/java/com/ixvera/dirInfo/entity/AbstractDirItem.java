/*
 * Stand-in for the platform's directory item (AbstractDirItem): the fields a directory item and a form item share. Every declared field has a getter and setter of the same boxed type, as DirItemBeanUtils copies them by reflection.
 */
package com.ixvera.dirInfo.entity;

/**
 * Plain holder of the fields an item carries: codes, names, field name, alias and type, lengths,
 * the yes/no flags kept as strings, sort number, dictionary code, values and extension text.
 * Setters store what they are given with no checks, so what a flag means rests with its readers,
 * such as PrimaryKeyHelper, which treats only "1" as a primary key.
 */
public abstract class AbstractDirItem {
	private String id;
	private String itemCode;
	private String itemName;
	private String fieldName;
	private String fieldAlias;
	private String fieldType;
	private Integer fieldLength;
	private Integer decimalLength;
	private String isPk;
	private String isRequired;
	private String isList;
	private String isQuery;
	private String isEdit;
	private String isView;
	private String isExport;
	private Integer sortNo;
	private String dictCode;
	private String defaultValue;
	private String value;
	private String customLabelCode;
	private String publicScope;
	private String itemUniqueId;
	private String extend1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldAlias() {
		return fieldAlias;
	}

	public void setFieldAlias(String fieldAlias) {
		this.fieldAlias = fieldAlias;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public Integer getFieldLength() {
		return fieldLength;
	}

	public void setFieldLength(Integer fieldLength) {
		this.fieldLength = fieldLength;
	}

	public Integer getDecimalLength() {
		return decimalLength;
	}

	public void setDecimalLength(Integer decimalLength) {
		this.decimalLength = decimalLength;
	}

	public String getIsPk() {
		return isPk;
	}

	public void setIsPk(String isPk) {
		this.isPk = isPk;
	}

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String isRequired) {
		this.isRequired = isRequired;
	}

	public String getIsList() {
		return isList;
	}

	public void setIsList(String isList) {
		this.isList = isList;
	}

	public String getIsQuery() {
		return isQuery;
	}

	public void setIsQuery(String isQuery) {
		this.isQuery = isQuery;
	}

	public String getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(String isEdit) {
		this.isEdit = isEdit;
	}

	public String getIsView() {
		return isView;
	}

	public void setIsView(String isView) {
		this.isView = isView;
	}

	public String getIsExport() {
		return isExport;
	}

	public void setIsExport(String isExport) {
		this.isExport = isExport;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCustomLabelCode() {
		return customLabelCode;
	}

	public void setCustomLabelCode(String customLabelCode) {
		this.customLabelCode = customLabelCode;
	}

	public String getPublicScope() {
		return publicScope;
	}

	public void setPublicScope(String publicScope) {
		this.publicScope = publicScope;
	}

	public String getItemUniqueId() {
		return itemUniqueId;
	}

	public void setItemUniqueId(String itemUniqueId) {
		this.itemUniqueId = itemUniqueId;
	}

	public String getExtend1() {
		return extend1;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}
}
