/*
 * Stand-in for the platform's UploadResult: what an upload stored (sent to the client as JSON).
 */
package com.ixvera.framework.io.upload;

import java.io.Serializable;

public class UploadResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fileId;
	private final String fileName;
	private final String fileType;
	private final long size;

	public UploadResult(String fileId, String fileName, String fileType, long size) {
		this.fileId = fileId;
		this.fileName = fileName;
		this.fileType = fileType;
		this.size = size;
	}

	/** The id to download the file by (request parameter fileId). */
	public String getFileId() {
		return fileId;
	}

	/** The name the file was uploaded with. */
	public String getFileName() {
		return fileName;
	}

	/** The extension of the name, lower case ("" when none). */
	public String getFileType() {
		return fileType;
	}

	/** Bytes stored. */
	public long getSize() {
		return size;
	}
}
