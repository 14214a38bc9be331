/*
 * Stand-in for the platform's MultipartFileUploadFile: an uploaded file of a multipart request.
 */
package com.ixvera.framework.io.upload.support;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.web.multipart.MultipartFile;

public class MultipartFileUploadFile {

	private final MultipartFile multipartFile;

	public MultipartFileUploadFile(MultipartFile multipartFile) {
		this.multipartFile = multipartFile;
	}

	/** The name the client sent. */
	public String getFileName() {
		return multipartFile.getOriginalFilename();
	}

	public InputStream getInputStream() throws IOException {
		return multipartFile.getInputStream();
	}
}
