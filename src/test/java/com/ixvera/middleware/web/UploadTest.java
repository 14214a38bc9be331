/*
 * Uploads a small text file through the upload controller and reads it back twice: once with the
 * service the controller starts with, once with a BfsFileUploadServiceImpl set in its place. The
 * original service is put back in a finally block because the controller bean is shared. Each
 * service rejects one action: image viewing needs BFS, and uploadFile.do needs the local service.
 */
package com.ixvera.middleware.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvera.framework.file.upload.ZygxFileUploadService;
import com.ixvera.framework.file.upload.impl.BfsFileUploadServiceImpl;
import com.ixvera.middleware.MvcTestBase;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.util.NestedServletException;

/**
 * 文件上传、下载与图片浏览；本地服务与 BFS 服务各自的限制
 */
public class UploadTest extends MvcTestBase {

	private static final String UPLOAD = "/mwareCms/upload";

	private static final byte[] CONTENT = "文件内容".getBytes(StandardCharsets.UTF_8);

	@Autowired
	private MwareUploadController controller;

	/**
	 * field is the multipart part name, which differs between the two upload actions; data.fileId
	 * in the reply is what the download actions take.
	 */
	private String upload(String path, String field) throws Exception {
		JsonNode result = json(multipart(UPLOAD + path).file(new MockMultipartFile(field, "说明.txt", "text/plain", CONTENT)));
		assertTrue(result.toString(), result.get("success").asBoolean());
		return result.get("data").get("fileId").asText();
	}

	private byte[] download(String path, String fileId) throws Exception {
		return mvc.perform(get(UPLOAD + path).param("fileId", fileId)).andReturn().getResponse().getContentAsByteArray();
	}

	@Test
	public void localServiceStoresAndReturnsFiles() throws Exception {
		assertArrayEquals(CONTENT, download("/downloadFile.do", upload("/uploadMultiFile.do", "uploadfile")));
		assertArrayEquals(CONTENT, download("/downloadFile.do", upload("/uploadFile.do", "zygxFile")));
		// viewImage under the local service throws, and MockMvc wraps the error in
		// NestedServletException, so the message is read from the cause.
		try {
			mvc.perform(get(UPLOAD + "/viewImage.do").param("fileId", "x"));
			throw new AssertionError("viewImage needs the BFS service");
		} catch (NestedServletException e) {
			assertEquals("该方法只支持BFS的图片在线浏览", e.getCause().getMessage());
		}
	}

	@Test
	public void bfsServiceStreamsImages() throws Exception {
		ZygxFileUploadService local = controller.getZygxFileUploadService();
		// Set directly on the controller; uploadMultiFile then stores through BFS, and viewImage
		// streams back the same bytes.
		controller.setZygxFileUploadService(new BfsFileUploadServiceImpl());
		try {
			assertArrayEquals(CONTENT, download("/viewImage.do", upload("/uploadMultiFile.do", "uploadfile")));
			JsonNode onlyLocal = json(multipart(UPLOAD + "/uploadFile.do").file(new MockMultipartFile("zygxFile", "a.txt", "text/plain", CONTENT)));
			// uploadFile.do answers with a failure message rather than an exception.
			assertFalse(onlyLocal.get("success").asBoolean());
			assertEquals("该方法只支持上传文件到本地服务器", onlyLocal.get("message").asText());
		} finally {
			controller.setZygxFileUploadService(local);
		}
	}
}
