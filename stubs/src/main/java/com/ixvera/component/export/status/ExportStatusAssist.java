/*
 * Stand-in for the platform's ExportStatusAssist: export statuses kept in memory by export key.
 */
package com.ixvera.component.export.status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExportStatusAssist {

	private static final Map<String, ExportStatus> STATUS = new ConcurrentHashMap<String, ExportStatus>();

	/**
	 * A new status for an export of total rows that starts now, replacing an earlier one of the key
	 * (not kept when the key is null).
	 */
	public static ExportStatus startExport(String key, int total) {
		ExportStatus status = new ExportStatus();
		status.start(total);
		put(key, status);
		return status;
	}

	public static ExportStatus getExistExportStatus(String key) {
		return key == null ? null : STATUS.get(key);
	}

	public static void removeExportStatus(String key) {
		if (key != null) {
			STATUS.remove(key);
		}
	}

	/**
	 * Marks the export of the key as failed with the message (a status is made when there is none).
	 */
	public static void exportError(String key, String message) {
		ExportStatus status = getExistExportStatus(key);
		if (status == null) {
			status = new ExportStatus();
			put(key, status);
		}
		status.error(message);
	}

	/**
	 * Cancels the running export of the key: it stops before its next batch.
	 */
	public static void canelExport(String key) {
		ExportStatus status = getExistExportStatus(key);
		if (status != null) {
			status.cancel();
		}
	}

	private static void put(String key, ExportStatus status) {
		if (key != null) {
			STATUS.put(key, status);
		}
	}
}
