/*
 * Stand-in for the platform's ImportData: writes the import template and imports a file's rows.
 */
package com.ixvera.component.imp;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.save.holder.SubmitResult;
import com.ixvera.dirInfo.entity.DirInfo;

import java.io.OutputStream;

public interface ImportData {

	/**
	 * Writes the template: a header row of the editable items' names.
	 */
	void createInportModel(DirInfo dirInfo, OutputStream out) throws Exception;

	/**
	 * Validates and saves each row of the file; the status is kept under importKey (see ReadinStatusAssist).
	 * Not successful when the file itself cannot be imported (no or wrong header).
	 */
	SubmitResult importData(DirInfo dirInfo, String filePath, UserInfo userInfo, String importKey) throws Exception;
}
