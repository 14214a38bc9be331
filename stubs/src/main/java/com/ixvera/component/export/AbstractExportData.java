/*
 * Stand-in for the platform's exporters: the shared work of writing a directory's rows, batch by
 * batch, into one file inside a zip; subclasses write the xls or csv file.
 */
package com.ixvera.component.export;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.export.status.ExportStatus;
import com.ixvera.component.export.status.ExportStatusAssist;
import com.ixvera.component.query.BatchQuery;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.dirInfo.holder.DictTranslate;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.framework.utils.DateTimeUtils;
import com.ixvera.framework.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.output.CloseShieldOutputStream;

public abstract class AbstractExportData implements ExportData {

	/** The extension of the file inside the zip. */
	protected abstract String getFileExtension();

	/** Starts the file on out (which must not be closed) with the header row. */
	protected abstract void begin(OutputStream out, String title, List<String> header) throws IOException;

	/** Writes one row: null, String, Number (BigDecimal as is) values. */
	protected abstract void writeRow(List<Object> values) throws IOException;

	/** Ends the file. */
	protected abstract void end() throws IOException;

	@Override
	public void export(DirInfo dirInfo, BatchQuery batchQuery, UserInfo userInfo, String filePath, String exportKey,
			boolean isTempData) throws Exception {
		ExportStatus status = ExportStatusAssist.startExport(exportKey, batchQuery.getTotal());
		List<DirItem> items = new ArrayList<DirItem>();
		if (dirInfo.getDirItems() != null) {
			items.addAll(dirInfo.getDirItems());
		}
		Collections.sort(items);
		List<String> header = new ArrayList<String>();
		for (DirItem item : items) {
			header.add(StringUtils.isBlank(item.getItemName()) ? item.getFieldName() : item.getItemName());
		}
		Map<String, Map<String, String>> codeSetMap = getCodeSetMap(items);
		String title = StringUtils.isBlank(dirInfo.getDirName()) ? "data" : dirInfo.getDirName();

		File file = new File(filePath);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			zip.putNextEntry(new ZipEntry(title.replaceAll("[\\\\/:*?\"<>|]", "_") + "." + getFileExtension()));
			begin(CloseShieldOutputStream.wrap(zip), title, header);
			while (batchQuery.hasNext()) {
				if (status.isExportCanceled()) {
					throw new BusinessException("导出已取消");
				}
				List<Map<String, Object>> rows = batchQuery.next();
				for (Map<String, Object> row : rows) {
					List<Object> values = new ArrayList<Object>(items.size());
					for (DirItem item : items) {
						values.add(toCellValue(row.get(item.getFieldName()), codeSetMap.get(item.getFieldName())));
					}
					writeRow(values);
				}
				status.addCount(rows.size());
			}
			end();
			zip.closeEntry();
		} catch (Exception e) {
			file.delete();
			throw e;
		}
		status.finish();
	}

	/**
	 * The dict code -> name maps of the items with a dict (fieldName as key), from the dictTranslate bean.
	 */
	private static Map<String, Map<String, String>> getCodeSetMap(List<DirItem> items) {
		Object bean = BeanRepository.getBean("dictTranslate");
		Map<String, Map<String, String>> codeSetMap = null;
		if (bean instanceof DictTranslate) {
			codeSetMap = ((DictTranslate) bean).warpCodeSetMap(items);
		}
		return codeSetMap == null ? new HashMap<String, Map<String, String>>() : codeSetMap;
	}

	/**
	 * A dict code as its name, a date as yyyy-MM-dd (with the time when it has one), numbers kept,
	 * anything else as text.
	 */
	private static Object toCellValue(Object value, Map<String, String> codeSet) {
		if (value == null) {
			return null;
		}
		if (codeSet != null && codeSet.containsKey(value.toString())) {
			return codeSet.get(value.toString());
		}
		if (value instanceof Date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) value);
			boolean midnight = calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
					&& calendar.get(Calendar.SECOND) == 0;
			return DateTimeUtils.format((Date) value, midnight ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
		}
		if (value instanceof BigDecimal || value instanceof Integer || value instanceof Long
				|| value instanceof Double || value instanceof Float || value instanceof Short) {
			return value;
		}
		return value.toString();
	}
}
