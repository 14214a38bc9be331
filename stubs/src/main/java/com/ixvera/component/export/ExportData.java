/*
 * Stand-in for the platform's ExportData: writes a directory's rows into a zip file.
 */
package com.ixvera.component.export;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.query.BatchQuery;
import com.ixvera.dirInfo.entity.DirInfo;

public interface ExportData {

	/**
	 * Writes a zip at filePath holding one file of the dirInfo's items (header = item names), reading
	 * the rows batch by batch; the status is kept under exportKey (see ExportStatusAssist).
	 */
	void export(DirInfo dirInfo, BatchQuery batchQuery, UserInfo userInfo, String filePath, String exportKey,
			boolean isTempData) throws Exception;
}
