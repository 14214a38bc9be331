/*
 * Stand-in for the platform's PathUtils: where a working file (export, import) lives, under the
 * setting file.dir.
 */
package com.ixvera.commons.utils;

import java.io.File;

import com.ixvera.framework.AppConfig;
import com.ixvera.framework.utils.StringUtils;

public class PathUtils {

	/** The setting naming the folder of working files. */
	public static final String KEY_FILE_DIR = "file.dir";

	/**
	 * The absolute path of fileName in the folder dir under file.dir; the folder is created.
	 */
	public static String getRealFilePath(String dir, String fileName) {
		String root = new AppConfig().getString(KEY_FILE_DIR);
		if (StringUtils.isBlank(root)) {
			root = System.getProperty("java.io.tmpdir");
		}
		File folder = StringUtils.isBlank(dir) ? new File(root) : new File(root, dir);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IllegalStateException("无法创建目录 " + folder.getAbsolutePath());
		}
		return new File(folder, fileName).getAbsolutePath();
	}
}
