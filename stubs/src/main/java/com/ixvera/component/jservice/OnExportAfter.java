/*
 * Stand-in for the platform's OnExportAfter: a callback run after an export file is written.
 */
package com.ixvera.component.jservice;

import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.middleware.dirEntry.Input;

public interface OnExportAfter {

	/**
	 * Called with the exported directory (its exported items), the row total and the zip written.
	 */
	void execute(Input input, DirInfo dirInfo, int total, String filePath, String remoteAddr);
}
