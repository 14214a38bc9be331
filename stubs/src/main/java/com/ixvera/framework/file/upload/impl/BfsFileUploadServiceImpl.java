/*
 * Stand-in for the platform's BFS upload service: the BFS file server is replaced by a local folder
 * (bfs, under the setting file.dir); files are served by their BFS key (file id).
 */
package com.ixvera.framework.file.upload.impl;

import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.file.upload.ZygxFileUploadService;
import com.ixvera.framework.io.upload.UploadResult;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public class BfsFileUploadServiceImpl implements ZygxFileUploadService {

	private final FileFolder folder = new FileFolder("bfs");

	@Override
	public UploadResult uploadFile(MultipartFile multipartFile) throws IOException {
		return folder.save(multipartFile.getOriginalFilename(), multipartFile.getInputStream());
	}

	@Override
	public void downloadFile(HttpServletRequest request, HttpServletResponse response) throws BusinessException {
		folder.download(request, response);
	}

	/**
	 * Sends the file's bytes as they are (the caller sets the content type); 404 for an unknown key.
	 */
	public void downByBfs(String fileId, HttpServletResponse response) {
		File file = folder.find(fileId);
		try {
			if (file == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND, "找不到文件[" + fileId + "]");
			} else {
				FileFolder.send(file, response);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
