/*
 * Stand-in for the platform's ReadinStatusAssist: import statuses kept in memory by import key.
 */
package com.ixvera.component.imp.status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReadinStatusAssist {

	private static final Map<String, ReadinStatus> STATUS = new ConcurrentHashMap<String, ReadinStatus>();

	/**
	 * A new status for an import that starts now, replacing an earlier one of the key (not kept when
	 * the key is null).
	 */
	public static ReadinStatus startImport(String key) {
		ReadinStatus status = new ReadinStatus();
		put(key, status);
		return status;
	}

	public static ReadinStatus getExistReadinStatus(String key) {
		return key == null ? null : STATUS.get(key);
	}

	public static void removeReadinStatus(String key) {
		if (key != null) {
			STATUS.remove(key);
		}
	}

	/**
	 * Marks the import of the key as failed with the message (a status is made when there is none).
	 */
	public static void isImportError(String key, String message) {
		ReadinStatus status = getExistReadinStatus(key);
		if (status == null) {
			status = startImport(key);
		}
		status.error(message);
	}

	private static void put(String key, ReadinStatus status) {
		if (key != null) {
			STATUS.put(key, status);
		}
	}
}
