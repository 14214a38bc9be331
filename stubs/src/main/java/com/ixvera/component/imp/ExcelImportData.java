/*
 * Stand-in for the platform's Excel importer (POI): xls and xlsx files, with or without the template;
 * the first sheet is read.
 */
package com.ixvera.component.imp;

import com.ixvera.framework.utils.DateTimeUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelImportData extends AbstractImportData {

	/** Whether the template is written as xlsx (else xls); reading takes either. */
	private final boolean xlsx;

	public ExcelImportData(boolean xlsx, boolean template) {
		super(template);
		this.xlsx = xlsx;
	}

	@Override
	protected void writeModel(String title, List<String> header, OutputStream out) throws IOException {
		try (Workbook workbook = xlsx ? new XSSFWorkbook() : new HSSFWorkbook()) {
			Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(title));
			Row row = sheet.createRow(0);
			for (int i = 0; i < header.size(); i++) {
				row.createCell(i).setCellValue(header.get(i));
				sheet.setColumnWidth(i, 20 * 256);
			}
			workbook.write(out);
		}
	}

	@Override
	protected List<List<String>> readRows(String filePath) throws Exception {
		List<List<String>> rows = new ArrayList<List<String>>();
		try (Workbook workbook = WorkbookFactory.create(new File(filePath), null, true)) {
			if (workbook.getNumberOfSheets() == 0) {
				return rows;
			}
			Sheet sheet = workbook.getSheetAt(0);
			for (int r = 0; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				List<String> values = new ArrayList<String>();
				if (row != null) {
					for (int c = 0; c < row.getLastCellNum(); c++) {
						values.add(toText(row.getCell(c)));
					}
				}
				rows.add(values);
			}
		}
		return rows;
	}

	/**
	 * A cell as text: dates as yyyy-MM-dd (with the time when it has one), numbers without a needless
	 * fraction or exponent, formulas by their cached result.
	 */
	private static String toText(Cell cell) {
		if (cell == null) {
			return null;
		}
		CellType type = cell.getCellType();
		if (type == CellType.FORMULA) {
			type = cell.getCachedFormulaResultType();
		}
		switch (type) {
		case STRING:
			return cell.getStringCellValue();
		case BOOLEAN:
			return String.valueOf(cell.getBooleanCellValue());
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {
				Date date = cell.getDateCellValue();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				boolean midnight = calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
						&& calendar.get(Calendar.SECOND) == 0;
				return DateTimeUtils.format(date, midnight ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
			}
			BigDecimal number = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros();
			return number.scale() < 0 ? number.setScale(0).toPlainString() : number.toPlainString();
		default:
			return null;
		}
	}
}
