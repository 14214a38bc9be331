/*
 * Stand-in helper of the platform's upload services: files kept in a folder under the setting
 * file.dir, each as <folder>/<fileId>/<name it was uploaded with>.
 */
package com.ixvera.framework.file.upload.impl;

import com.ixvera.framework.AppConfig;
import com.ixvera.framework.codec.UUID;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.io.upload.UploadResult;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.framework.web.WebUtilsBuff;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class FileFolder {

	private final String folder;

	FileFolder(String folder) {
		this.folder = folder;
	}

	/**
	 * Stores the content under a new file id.
	 */
	UploadResult save(String originalName, InputStream in) throws IOException {
		String name = StringUtils.isBlank(originalName) ? "file" : originalName.replace('\\', '/');
		name = name.substring(name.lastIndexOf('/') + 1).trim();
		if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
			name = "file";
		}
		String fileId = UUID.randomUUID();
		File dir = new File(root(), fileId);
		if (!dir.mkdirs()) {
			throw new IOException("cannot create folder " + dir);
		}
		File file = new File(dir, name);
		try (InputStream source = in) {
			Files.copy(source, file.toPath());
		}
		int dot = name.lastIndexOf('.');
		String fileType = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
		return new UploadResult(fileId, name, fileType, file.length());
	}

	/**
	 * The stored file of the id, or null (also for an id that is not one of ours).
	 */
	File find(String fileId) {
		if (fileId == null || !fileId.matches("[0-9a-f]{32}")) {
			return null;
		}
		File[] files = new File(root(), fileId).listFiles(File::isFile);
		return files == null || files.length == 0 ? null : files[0];
	}

	/**
	 * Sends the file of the request parameter fileId as an attachment.
	 */
	void download(HttpServletRequest request, HttpServletResponse response) throws BusinessException {
		String fileId = request.getParameter("fileId");
		File file = find(fileId);
		if (file == null) {
			throw new BusinessException("找不到文件[" + fileId + "]");
		}
		try {
			String contentType = request.getServletContext().getMimeType(file.getName());
			response.setContentType(contentType == null ? "application/octet-stream" : contentType);
			response.addHeader("Content-Disposition",
					"attachment; filename=" + WebUtilsBuff.getDownFileName(request, file.getName()));
			send(file, response);
		} catch (IOException e) {
			throw new BusinessException("文件下载失败：" + e.getMessage());
		}
	}

	static void send(File file, HttpServletResponse response) throws IOException {
		response.setContentLengthLong(file.length());
		Files.copy(file.toPath(), response.getOutputStream());
		response.flushBuffer();
	}

	private File root() {
		String dir = new AppConfig().getString("file.dir");
		if (StringUtils.isBlank(dir)) {
			throw new IllegalStateException("the setting file.dir is not set");
		}
		return new File(dir, folder);
	}
}
