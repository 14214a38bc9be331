/*
 * Stand-in for the platform's xls exporter: the rows as an Excel 97 workbook (POI), a new sheet
 * every 65535 rows.
 */
package com.ixvera.component.export;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;

public class XlsExportData extends AbstractExportData {

	/** Data rows per sheet (the header row takes the first of the 65536). */
	private static final int SHEET_ROWS = 65535;

	private OutputStream out;
	private String title;
	private List<String> header;
	private HSSFWorkbook workbook;
	private Sheet sheet;
	private int rowNum;

	@Override
	protected String getFileExtension() {
		return "xls";
	}

	@Override
	protected void begin(OutputStream out, String title, List<String> header) {
		this.out = out;
		this.title = title;
		this.header = header;
		this.workbook = new HSSFWorkbook();
		newSheet();
	}

	@Override
	protected void writeRow(List<Object> values) {
		if (rowNum > SHEET_ROWS) {
			newSheet();
		}
		Row row = sheet.createRow(rowNum++);
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			if (value instanceof Number) {
				row.createCell(i).setCellValue(((Number) value).doubleValue());
			} else if (value != null) {
				row.createCell(i).setCellValue(value.toString());
			}
		}
	}

	@Override
	protected void end() throws IOException {
		try {
			workbook.write(out);
		} finally {
			workbook.close();
		}
	}

	private void newSheet() {
		int number = workbook.getNumberOfSheets();
		String name = WorkbookUtil.createSafeSheetName(title);
		if (number > 0) {
			name = (name.length() > 26 ? name.substring(0, 26) : name) + "_" + (number + 1);
		}
		sheet = workbook.createSheet(name);
		Row row = sheet.createRow(0);
		for (int i = 0; i < header.size(); i++) {
			Cell cell = row.createCell(i);
			cell.setCellValue(header.get(i));
			sheet.setColumnWidth(i, 20 * 256);
		}
		rowNum = 1;
	}
}
