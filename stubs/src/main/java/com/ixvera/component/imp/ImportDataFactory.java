/*
 * Stand-in for the platform's ImportDataFactory: the importer of a file type.
 */
package com.ixvera.component.imp;

public class ImportDataFactory {

	/**
	 * A new importer for "xls", "xlsx", "csv" or "noTemp" (an xls whose first row names the items,
	 * not necessarily the template); null for any other type.
	 */
	public static ImportData createImportData(String fileType) {
		if ("xls".equals(fileType) || "xlsx".equals(fileType)) {
			return new ExcelImportData("xlsx".equals(fileType), true);
		}
		if ("noTemp".equals(fileType)) {
			return new ExcelImportData(false, false);
		}
		if ("csv".equals(fileType)) {
			return new CsvImportData();
		}
		return null;
	}
}
