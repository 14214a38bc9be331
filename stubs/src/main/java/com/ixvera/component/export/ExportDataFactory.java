/*
 * Stand-in for the platform's ExportDataFactory: the exporter of a download type.
 */
package com.ixvera.component.export;

public class ExportDataFactory {

	/**
	 * A new exporter for "xls" or "csv"; null for any other type.
	 */
	public static ExportData createExportData(String downType) {
		if ("xls".equals(downType)) {
			return new XlsExportData();
		}
		if ("csv".equals(downType)) {
			return new CsvExportData();
		}
		return null;
	}
}
