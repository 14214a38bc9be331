/*
 * Stand-in for the platform's ZygxFileUploadService: stores uploaded files and serves them by id.
 */
package com.ixvera.framework.file.upload;

import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.io.upload.UploadResult;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface ZygxFileUploadService {

	UploadResult uploadFile(MultipartFile multipartFile) throws IOException;

	/**
	 * Sends the file named by the request parameter fileId as an attachment; BusinessException when
	 * there is no such file or it cannot be sent.
	 */
	void downloadFile(HttpServletRequest request, HttpServletResponse response) throws BusinessException;
}
