/*
 * Stand-in for the platform's local upload service: keeps uploaded files under the setting file.dir
 * (folder upload), served by file id.
 */
package com.ixvera.framework.file.upload.impl;

import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.file.upload.ZygxFileUploadService;
import com.ixvera.framework.io.upload.UploadResult;
import com.ixvera.framework.io.upload.support.MultipartFileUploadFile;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public class LocalFileUploadServiceImpl implements ZygxFileUploadService {

	private final FileFolder folder = new FileFolder("upload");

	@Override
	public UploadResult uploadFile(MultipartFile multipartFile) throws IOException {
		return uploadLocalFile(new MultipartFileUploadFile(multipartFile));
	}

	public UploadResult uploadLocalFile(MultipartFileUploadFile uploadFile) throws IOException {
		return folder.save(uploadFile.getFileName(), uploadFile.getInputStream());
	}

	@Override
	public void downloadFile(HttpServletRequest request, HttpServletResponse response) throws BusinessException {
		folder.download(request, response);
	}
}
