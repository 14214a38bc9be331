/*
 * Exposes file upload, download and image viewing through a pluggable ZygxFileUploadService set
 * with its setter. Generic upload and download delegate straight to that service. uploadFile and
 * viewImage work only when the service is one specific implementation, checked with instanceof and
 * then cast. The local-only upload reports a mismatch in the JsonBean, while image viewing throws.
 */
package com.ixvera.middleware.web;

import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.file.upload.ZygxFileUploadService;
import com.ixvera.framework.file.upload.impl.BfsFileUploadServiceImpl;
import com.ixvera.framework.file.upload.impl.LocalFileUploadServiceImpl;
import com.ixvera.framework.io.upload.UploadResult;
import com.ixvera.framework.io.upload.support.MultipartFileUploadFile;
import com.ixvera.framework.json.JsonBean;
import com.ixvera.framework.web.BaseController;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/mwareCms/upload")
public class MwareUploadController extends BaseController{

	/**
	 * Carries no injection annotation and is assigned only through setZygxFileUploadService, so
	 * every handler depends on that setter having been called.
	 */
	private ZygxFileUploadService zygxFileUploadService;
	
	@RequestMapping("/uploadView.do")
	public String uploadView(){
		// Returns a view path at the web root, not under a controller-specific directory.
		return "/upload.jsp";
	}
	
	@ResponseBody
	@RequestMapping(value="/uploadMultiFile.do", method=RequestMethod.POST)
	public Object uploadMultiFile( @RequestParam("uploadfile")MultipartFile multipartFile,JsonBean jsonBean) throws IOException
	{
		// Whatever the service returns goes into the data field; an IOException propagates out of
		// the handler.
		jsonBean.setData( zygxFileUploadService.uploadFile(multipartFile));
		return jsonBean;
	}
	
	/**
	 * 下载文件。
	 * @param request
	 * @param response
	 */
	@RequestMapping("/downloadFile.do")
	public void  downloadFile(HttpServletRequest request,HttpServletResponse response){
		try {
			// The service writes the file to the response itself; a BusinessException is rewrapped
			// as unchecked with its message kept, because this method declares no checked
			// exceptions.
			zygxFileUploadService.downloadFile(request, response);
		} catch (BusinessException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	/**
	 * 上传文件到当前工程的文件夹。<br>
	 * 注意：上传服务不是本地实现时，该方法不可用。
	 * @param multipartFile
	 * @param jsonBean
	 * @return
	 * @throws IOException
	 */
	@ResponseBody
	@RequestMapping("/uploadFile.do")
	public Object uploadFile( @RequestParam(value="zygxFile",required=true)MultipartFile multipartFile,JsonBean jsonBean) throws IOException{
		
		// Only the local implementation offers uploadLocalFile, so any other implementation gets a
		// failure message rather than an exception.
		if(zygxFileUploadService instanceof LocalFileUploadServiceImpl ){
			LocalFileUploadServiceImpl fileUploadService = (LocalFileUploadServiceImpl) zygxFileUploadService;
			UploadResult uploadResult = fileUploadService.uploadLocalFile(new MultipartFileUploadFile(multipartFile)); 
			jsonBean.setData(uploadResult);
		}else{
			jsonBean.setMessage(false, "该方法只支持上传文件到本地服务器");
		}
		return jsonBean;
	}
	
	@RequestMapping("/viewImage.do")
	public void viewImage(HttpServletRequest request,HttpServletResponse response) {
		// Works only with BFS-backed storage, where the fileId request parameter serves as the
		// lookup key.
		if (this.zygxFileUploadService instanceof BfsFileUploadServiceImpl) {
			BfsFileUploadServiceImpl fileUploadService = (BfsFileUploadServiceImpl) this.zygxFileUploadService;
			String key = request.getParameter("fileId");
			// The content type is set to JPEG for every file streamed here, before the service
			// writes the body.
			response.setContentType("image/jpeg");
			fileUploadService.downByBfs(key, response);
		} else
			throw new RuntimeException("该方法只支持BFS的图片在线浏览");
	}

	public ZygxFileUploadService getZygxFileUploadService() {
		return zygxFileUploadService;
	}

	public void setZygxFileUploadService(
			ZygxFileUploadService zygxFileUploadService) {
		this.zygxFileUploadService = zygxFileUploadService;
	}
	

}
