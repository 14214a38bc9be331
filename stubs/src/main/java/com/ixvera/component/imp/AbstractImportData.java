/*
 * Stand-in for the platform's importers: the shared work of an import. The first row names the
 * items; each later row is validated (DirDataValidator) and saved through the saveDataApiImpl bean;
 * rows that fail are counted with their messages in the ReadinStatus of the import key.
 * Subclasses read and write the xls/xlsx or csv files.
 */
package com.ixvera.component.imp;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.imp.status.ReadinStatus;
import com.ixvera.component.imp.status.ReadinStatusAssist;
import com.ixvera.component.save.SaveDataApi;
import com.ixvera.component.save.holder.DirDataValidator;
import com.ixvera.component.save.holder.SubmitResult;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.dirInfo.holder.DictTranslate;
import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.framework.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractImportData implements ImportData {

	/** Whether the first row must be the template's (editable items only); else any item may head a column. */
	private final boolean template;

	protected AbstractImportData(boolean template) {
		this.template = template;
	}

	/** Writes a file holding only the header row. */
	protected abstract void writeModel(String title, List<String> header, OutputStream out) throws IOException;

	/** All rows of the file as text cells (null for an empty cell), the header row first. */
	protected abstract List<List<String>> readRows(String filePath) throws Exception;

	@Override
	public void createInportModel(DirInfo dirInfo, OutputStream out) throws Exception {
		List<String> header = new ArrayList<String>();
		for (DirItem item : sortedItems(dirInfo)) {
			if ("1".equals(item.getIsEdit())) {
				header.add(item.getItemName());
			}
		}
		writeModel(StringUtils.isBlank(dirInfo.getDirName()) ? "data" : dirInfo.getDirName(), header, out);
		out.flush();
	}

	@Override
	public SubmitResult importData(DirInfo dirInfo, String filePath, UserInfo userInfo, String importKey) throws Exception {
		ReadinStatus status = ReadinStatusAssist.startImport(importKey);
		SaveDataApi saveDataApi = (SaveDataApi) BeanRepository.getBean("saveDataApiImpl");
		if (saveDataApi == null) {
			return new SubmitResult(false, "找不到数据保存服务[saveDataApiImpl]");
		}
		List<List<String>> rows = readRows(filePath);
		if (rows.isEmpty() || isBlankRow(rows.get(0))) {
			return new SubmitResult(false, "导入文件的第一行必须是数据项名称");
		}
		List<DirItem> items = sortedItems(dirInfo);
		List<String> header = rows.get(0);
		DirItem[] columns = new DirItem[header.size()];
		String headerError = mapColumns(header, items, columns);
		if (headerError != null) {
			return new SubmitResult(false, headerError);
		}
		// the editable items are all checked (a required one may be missing from the file), then the columns' items
		Set<DirItem> checkItems = new LinkedHashSet<DirItem>();
		for (DirItem item : items) {
			if ("1".equals(item.getIsEdit())) {
				checkItems.add(item);
			}
		}
		for (DirItem item : columns) {
			if (item != null) {
				checkItems.add(item);
			}
		}
		Map<String, Map<String, String>> nameToCode = getNameToCodeMap(checkItems);

		int total = 0;
		for (int r = 1; r < rows.size(); r++) {
			if (!isBlankRow(rows.get(r))) {
				total++;
			}
		}
		status.startRows(total);
		for (int r = 1; r < rows.size(); r++) {
			List<String> row = rows.get(r);
			if (isBlankRow(row)) {
				continue;
			}
			Map<String, Object> dataMap = new HashMap<String, Object>();
			for (int c = 0; c < columns.length && c < row.size(); c++) {
				String value = row.get(c);
				if (columns[c] != null && StringUtils.isNotBlank(value)) {
					value = value.trim();
					Map<String, String> codes = nameToCode.get(columns[c].getFieldName());
					if (codes != null && codes.containsKey(value)) {
						value = codes.get(value);
					}
					dataMap.put(columns[c].getFieldName(), value);
				}
			}
			String rowName = "第" + (r + 1) + "行：";
			StringBuilder errors = new StringBuilder();
			for (DirItem item : checkItems) {
				String errMsg = DirDataValidator.checkIsValid(dataMap.get(item.getFieldName()), item, dirInfo, null);
				if (errMsg != null) {
					errors.append(errors.length() == 0 ? "" : "；").append(errMsg);
				}
			}
			if (errors.length() > 0) {
				status.rowFailed(rowName + errors);
				continue;
			}
			try {
				saveDataApi.addDirInfoData(dirInfo, dataMap, false, userInfo, null);
				status.rowSaved();
			} catch (Exception e) {
				status.rowFailed(rowName + "保存失败" + (StringUtils.isBlank(e.getMessage()) ? "" : "：" + e.getMessage()));
			}
		}
		String message = "导入完成：共" + total + "条，成功" + status.getSuccessCount() + "条，失败" + status.getErrorCount() + "条";
		status.finish(message);
		return new SubmitResult(true, message);
	}

	/**
	 * Finds each header cell's item by item name or field name; an error message when the header
	 * does not fit (in template mode every named column must be an editable item).
	 */
	private String mapColumns(List<String> header, List<DirItem> items, DirItem[] columns) {
		boolean found = false;
		for (int c = 0; c < header.size(); c++) {
			String name = header.get(c);
			if (StringUtils.isBlank(name)) {
				continue;
			}
			name = name.trim();
			for (DirItem item : items) {
				if ((!template || "1".equals(item.getIsEdit()))
						&& (name.equals(item.getItemName()) || name.equalsIgnoreCase(item.getFieldName()))) {
					columns[c] = item;
					found = true;
					break;
				}
			}
			if (columns[c] == null && template) {
				return "导入文件与模板不一致：无法识别的列[" + name + "]，请下载模板后填写";
			}
		}
		return found ? null : "导入文件的第一行没有可识别的数据项名称或字段名";
	}

	/**
	 * For the items with a dict: dict name -> code (and code -> code), from the dictTranslate bean.
	 */
	private static Map<String, Map<String, String>> getNameToCodeMap(Set<DirItem> items) {
		Map<String, Map<String, String>> nameToCode = new HashMap<String, Map<String, String>>();
		Object bean = BeanRepository.getBean("dictTranslate");
		if (!(bean instanceof DictTranslate)) {
			return nameToCode;
		}
		Map<String, Map<String, String>> codeSetMap = ((DictTranslate) bean).warpCodeSetMap(items);
		if (codeSetMap != null) {
			for (Map.Entry<String, Map<String, String>> field : codeSetMap.entrySet()) {
				Map<String, String> codes = new HashMap<String, String>();
				for (Map.Entry<String, String> code : field.getValue().entrySet()) {
					codes.put(code.getValue(), code.getKey());
				}
				for (String code : field.getValue().keySet()) {
					codes.put(code, code);
				}
				nameToCode.put(field.getKey(), codes);
			}
		}
		return nameToCode;
	}

	private static List<DirItem> sortedItems(DirInfo dirInfo) {
		List<DirItem> items = new ArrayList<DirItem>();
		if (dirInfo.getDirItems() != null) {
			items.addAll(dirInfo.getDirItems());
		}
		Collections.sort(items);
		return items;
	}

	private static boolean isBlankRow(List<String> row) {
		for (String value : row) {
			if (StringUtils.isNotBlank(value)) {
				return false;
			}
		}
		return true;
	}
}
