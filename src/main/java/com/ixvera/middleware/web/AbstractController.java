/*
 * Spring MVC base controller that serves the data-middleware pages and JSON endpoints for forms
 * identified by a configCode. Most flows resolve the caller with AssistUtils.getCurrUserInfo(),
 * load the WareDir configuration through middlewareJService, and convert it to a DirInfo before
 * acting. The DirInfo is then used to save, update, delete, list, import or export records.
 * Several endpoints take a Spring bean id from the path or a request parameter, look it up in
 * BeanRepository, and fall back to an injected default bean or an error message when the id is not
 * registered. Page actions return a JSP path, with "/error.jsp" on failure. JSON actions return a
 * JsonBean or DataGridBean that carries the success flag and message.
 */
package com.ixvera.middleware.web;

import com.ixvera.bdc.client.BigDataQuerier;
import com.ixvera.commons.utils.AssistUtils;
import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.delete.DeleteDataApi;
import com.ixvera.component.export.status.ExportStatus;
import com.ixvera.component.export.status.ExportStatusAssist;
import com.ixvera.component.export.utils.ExportParam;
import com.ixvera.component.imp.status.ReadinStatus;
import com.ixvera.component.imp.status.ReadinStatusAssist;
import com.ixvera.component.query.holder.AassembleRequestQuery;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.enums.ZygxEnums;
import com.ixvera.dirInfo.holder.CustomDictBean;
import com.ixvera.dirInfo.queryApi.DirInfoQueryApi;
import com.ixvera.framework.commons.QueryResult;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.json.DataGridBean;
import com.ixvera.framework.json.JsonBean;
import com.ixvera.framework.log.BizLogger;
import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.framework.web.BaseController;
import com.ixvera.middleware.dirEntry.DeskData;
import com.ixvera.middleware.dirEntry.Input;
import com.ixvera.middleware.dirEntry.SaveResult;
import com.ixvera.middleware.dirEntry.WareBean;
import com.ixvera.middleware.enums.WareEnum;
import com.ixvera.middleware.holder.DirEntityException;
import com.ixvera.middleware.holder.dict.CustomDictHolder;
import com.ixvera.middleware.jservice.DataCmsJService;
import com.ixvera.middleware.jservice.DataSaveService;
import com.ixvera.middleware.jservice.DeskDataJservice;
import com.ixvera.middleware.jservice.MiddlewareData;
import com.ixvera.middleware.jservice.MiddlewareJService;
import com.ixvera.middleware.jservice.PostRequestJservice;
import com.ixvera.mware.entity.WareDir;
import com.ixvera.mware.queryApi.WareDirQueryApi;
import com.ixvera.platform.dict.domain.Dict;
import com.ixvera.platform.dict.service.DictService;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.source.DataQuerier;
import com.ixvera.query.source.jdbc.JdbcQuerier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 数据中间件通用接口
 * 
 */
public abstract class AbstractController extends BaseController {
	/**
	 * Main service for form pages, WareDir lookup, WareDir-to-DirInfo conversion, list queries,
	 * menus and code sets.
	 */
	@Resource(name = "middlewareJServiceImpl")
	protected MiddlewareJService middlewareJService;

	/**
	 * Handles Excel template download, import, export, export status and cancellation, and
	 * business data queries.
	 */
	@Resource(name = "dataCmsJServiceImpl")
	protected DataCmsJService dataCmsJService;

	@Resource(name = "dirInfoQueryApi")
	protected DirInfoQueryApi dirInfoQueryApi;

	@Resource(name = "deleteDataApiImpl")
	protected DeleteDataApi deleteDataApi;

	@Resource(name = "wareDirQueryApi")
	protected WareDirQueryApi wareDirQueryApi;

	/**
	 * Has no injection annotation, so it is only set through setDictService; getCodeSets depends
	 * on it.
	 */
	protected DictService dictService;

	/**
	 * Default querier returned by getDataQuerier for any query type other than the one fixed code;
	 * set through setJdbcQuerier.
	 */
	protected JdbcQuerier jdbcQuerier;

	/**
	 * Returned by getDataQuerier only for the one fixed query type code; set through
	 * setBigDataQuerier.
	 */
	protected BigDataQuerier bigDataQuerier;

	/**
	 * Fallback used by getDeskInfoList when the request names no registered bean.
	 */
	@Resource(name = "deskDataJservice")
	protected DeskDataJservice deskDataJservice;

	/**
	 * Bean id used by the save and update endpoints whose URL has no {beanId} segment.
	 */
	protected final String key_defaultService = "defaultService";

	/**
	 * Fallback used by getMiddlewareData when the "bean" parameter is blank or not registered.
	 */
	@Resource(name = "defaultMiddlewareData")
	protected MiddlewareData middlewareData;

	/**
	 * Optional bean; the container may leave it null. formDict is the only method that uses it.
	 */
	@Autowired(required = false)
	protected CustomDictHolder customDictHolder;

	/**
	 * 资源信息首页动态表单
	 * 
	 * @param configCode
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/index.do")
	public String indexFillin(String configCode, HttpServletRequest request) {
		// Errors are mapped from most to least specific. A DirEntityException shows a fixed
		// conversion-error text. An IllegalArgumentException shows its own message. Any other
		// exception shows a generic navigation error. In every case the view becomes "/error.jsp",
		// with the text in the "errors" request attribute.
		try {
			return middlewareJService.indexFillin(configCode, request);
		} catch (DirEntityException e) {
			e.printStackTrace();
			request.setAttribute("errors", "资源中间件信息与目录信息转换异常");
			BizLogger.error(getClass(), "资源中间件信息与目录信息转换异常");
			return "/error.jsp";
		} catch (IllegalArgumentException e) {
			request.setAttribute("errors", e.getMessage());
			BizLogger.error(getClass(), e.getMessage());
			return "/error.jsp";
		} catch (Exception e) {
			e.printStackTrace();
			request.setAttribute("errors", "页面跳转出错");
			BizLogger.setExceptionLog(e);
			return "/error.jsp";
		}
	}

	/**
	 * 新增资源信息动态表单
	 * 
	 * @param configCode
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/addDirInfoData.do", method = RequestMethod.GET)
	public String addDirInfoData(String configCode, HttpServletRequest request) {
		// Same error mapping as indexFillin; on success the service picks the view for a blank add
		// form.
		try {
			return middlewareJService.addFillin(configCode, request);
		} catch (DirEntityException e) {
			e.printStackTrace();
			request.setAttribute("errors", "资源中间件信息与目录信息转换异常");
			BizLogger.error(getClass(), "资源中间件信息与目录信息转换异常");
			return "/error.jsp";
		} catch (IllegalArgumentException e) {
			request.setAttribute("errors", e.getMessage());
			BizLogger.error(getClass(), e.getMessage());
			return "/error.jsp";
		} catch (Exception e) {
			e.printStackTrace();
			request.setAttribute("errors", "页面跳转出错");
			BizLogger.setExceptionLog(e);
			return "/error.jsp";
		}
	}

	/**
	 * 保存按照默认的格式保存和校验
	 * 
	 * @param configCode
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/addDirInfoData.do", method = RequestMethod.POST)
	public Object addDirInfoData(String configCode, HttpServletRequest request, JsonBean jsonBean) {
		// Saves through the "defaultService" bean, so that bean must be registered and must
		// implement DataSaveService.
		return saveData(configCode, key_defaultService, request, jsonBean);
	}

	/**
	 * 保存
	 * <p>
	 * 按照自定义beanId确定对应校验
	 * 
	 * @param beanId[自定义beanId]
	 * @param configCode
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/{beanId}/addDirInfoData.do", method = RequestMethod.POST)
	public Object saveDirInfoData(@PathVariable String beanId, String configCode, HttpServletRequest request, JsonBean jsonBean) {
		// Lets a caller pick the save and validation implementation by the bean id in the path,
		// e.g. POST /myValidator/addDirInfoData.do uses bean "myValidator".
		return saveData(configCode, beanId, request, jsonBean);
	}

	/**
	 * 保存
	 * 
	 * @param configCode[配置编码]
	 * @param customBeanId[自定义beanId]
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	private Object saveData(String configCode, String customBeanId, HttpServletRequest request, JsonBean jsonBean) {
		// Steps in order: read the input, load the WareDir for configCode and the current user,
		// convert it to DirInfo, resolve the DataSaveService bean, then save. Any exception on the
		// way, including a failed cast of the bean, is turned into a failure message.
		try {
			Input input = parseRequest(request);
			UserInfo userInfo = AssistUtils.getCurrUserInfo();
			// This check comes after parseRequest and getCurrUserInfo, so those calls run even
			// when configCode is null.
			Assert.notNull(configCode, "唯一编码为空");
			WareDir wareDir = middlewareJService.getWareDir(configCode, userInfo);
			// The view SQL is cleared on the loaded WareDir, so the conversion on the next line
			// sees no view SQL.
			wareDir.setViewSql(null);
			DirInfo dirInfo = middlewareJService.wareDirToDirInfo(wareDir);
			// Checking the bean before getBean returns a readable message naming the missing bean
			// id rather than an exception.
			if (!BeanRepository.containsBean(customBeanId)) {
				jsonBean.setMessage(false, "找不到beanId[" + customBeanId + "]对应的类");
				return jsonBean;
			}
			DataSaveService dataSaveService = (DataSaveService) BeanRepository.getBean(customBeanId);
			SaveResult saveResult = dataSaveService.save(dirInfo, wareDir, userInfo, input);
			// A validation failure is not an exception: the per-field errors go back under
			// "validateResult" and the success flag is false.
			if (saveResult.hasError()) { // 校验失败
				jsonBean.setAttribute("validateResult", saveResult.getErrorList());
				jsonBean.setMessage(false,"新增失败");
				return jsonBean;
			}
			// On success the response data is the business id that the save service returned.
			jsonBean.setData(saveResult.getYwId());
			jsonBean.setMessage("新增成功");
		} catch (Exception e) {
			// The exception text, when present, is appended to the failure text; e.g. a message
			// "length too long" yields "新增失败：length too long".
			if (StringUtils.isBlank(e.getMessage())) {
				jsonBean.setMessage(false, "新增失败");
			} else {
				jsonBean.setMessage(false, "新增失败：" + e.getMessage());
			}
			e.printStackTrace();
			BizLogger.setExceptionLog(e);
		}
		return jsonBean;
	}

	/**
	 * 修改资源信息
	 * 
	 * @param configCode
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/updateDirInfoData.do", method = RequestMethod.GET)
	public String updateDirInfoData(String configCode, String id, HttpServletRequest request) {
		// Same error mapping as indexFillin; the service loads record id for editing and picks the
		// view.
		try {
			return middlewareJService.editFillin(configCode, id, request);
		} catch (DirEntityException e) {
			e.printStackTrace();
			request.setAttribute("errors", "资源中间件信息与目录信息转换异常");
			BizLogger.error(getClass(), "资源中间件信息与目录信息转换异常");
			return "/error.jsp";
		} catch (IllegalArgumentException e) {
			request.setAttribute("errors", e.getMessage());
			BizLogger.error(getClass(), e.getMessage());
			return "/error.jsp";
		} catch (Exception e) {
			e.printStackTrace();
			request.setAttribute("errors", "页面跳转出错");
			BizLogger.setExceptionLog(e);
			return "/error.jsp";
		}
	}

	/**
	 * 修改明细
	 * <p>
	 * 按照默认的beanId确定对应类执行校验
	 * 
	 * @param configCode
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/updateDirInfoData.do", method = RequestMethod.POST)
	public Object updateDirInfoData(String configCode, HttpServletRequest request, JsonBean jsonBean) {
		// Updates through the "defaultService" bean, the same default as the add endpoint.
		return updateData(configCode, key_defaultService, request, jsonBean);
	}

	/**
	 * 修改明细
	 * 
	 * @param beanId[按照自定义的beanId进行校验]
	 * @param configCode
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/{beanId}/updateDirInfoData.do", method = RequestMethod.POST)
	public Object updateDirInfoData(@PathVariable String beanId, String configCode, HttpServletRequest request, JsonBean jsonBean) {
		// Path-selected variant, e.g. /myValidator/updateDirInfoData.do validates and updates
		// through bean "myValidator".
		return updateData(configCode, beanId, request, jsonBean);
	}

	/**
	 * 修改
	 * 
	 * @param configCode[配置编码]
	 * @param customBeanId[自定义beanId]
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	private Object updateData(String configCode, String customBeanId, HttpServletRequest request, JsonBean jsonBean) {
		// Mirrors saveData step for step, but calls DataSaveService.update and reports with "修改"
		// texts.
		try {
			// 获取填报数据
			Input input = parseRequest(request);
			UserInfo userInfo = AssistUtils.getCurrUserInfo();
			Assert.notNull(configCode, "唯一编码为空");
			WareDir wareDir = middlewareJService.getWareDir(configCode, userInfo);
			// Same as in saveData: the view SQL is cleared before conversion.
			wareDir.setViewSql(null);
			DirInfo dirInfo = middlewareJService.wareDirToDirInfo(wareDir);
			if (!BeanRepository.containsBean(customBeanId)) {
				jsonBean.setMessage(false, "找不到beanId[" + customBeanId + "]对应的类");
				return jsonBean;
			}
			DataSaveService dataSaveService = (DataSaveService) BeanRepository.getBean(customBeanId);
			SaveResult saveResult = dataSaveService.update(dirInfo, wareDir, userInfo, input);
			// Validation errors are returned under "validateResult" with success false, the same
			// as for add.
			if (saveResult.hasError()) { // 校验失败
				jsonBean.setAttribute("validateResult", saveResult.getErrorList());
				jsonBean.setMessage(false,"修改失败");
				return jsonBean;
			}
			jsonBean.setData(saveResult.getYwId());
			jsonBean.setMessage("修改成功");
		} catch (Exception e) {
			if (StringUtils.isBlank(e.getMessage())) {
				jsonBean.setMessage(false, "修改失败");
			} else {
				jsonBean.setMessage(false, "修改失败：" + e.getMessage());
			}
			e.printStackTrace();
			BizLogger.setExceptionLog(e);
		}
		return jsonBean;
	}

	/**
	 * 查看资源信息
	 * 
	 * @param configCode
	 * @param id
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/viewDirInfoData.do", method = RequestMethod.GET)
	public String viewDirInfoData(String configCode, String id, HttpServletRequest request) {
		// Same error mapping as indexFillin; the service loads record id for read-only display.
		try {
			return middlewareJService.viewFillin(configCode, id, request);
		} catch (DirEntityException e) {
			e.printStackTrace();
			request.setAttribute("errors", "资源中间件信息与目录信息转换异常");
			BizLogger.error(getClass(), "资源中间件信息与目录信息转换异常");
			return "/error.jsp";
		} catch (IllegalArgumentException e) {
			request.setAttribute("errors", e.getMessage());
			BizLogger.error(getClass(), e.getMessage());
			return "/error.jsp";
		} catch (Exception e) {
			e.printStackTrace();
			request.setAttribute("errors", "页面跳转出错");
			BizLogger.setExceptionLog(e);
			return "/error.jsp";
		}
	}

	/**
	 * 删除资源提供数据
	 * 
	 * @param dirInfoId[对应目录业务表id]
	 * @param ids[多个id,使用逗号隔开]
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/deleteDirInfoData.do", method = RequestMethod.POST)
	public Object deleteDirInfoData(String dirInfoId, String ids, Boolean isTempData, JsonBean jsonBean) {
		// A blank id list stops here with a prompt, before the delete API is called.
		if (StringUtils.isBlank(ids)) {
			jsonBean.setSuccess(false);
			jsonBean.setMessage("请选择资源提供信息");
			return jsonBean;
		}
		// Collapses the nullable Boolean to true or false before delegating; any case that does
		// not pass both checks becomes false.
		if (StringUtils.isNotBlank(isTempData) && isTempData) {
			isTempData = true;
		} else {
			isTempData = false;
		}
		try {
			// ids is passed through as one comma-separated string; on success the same string is
			// echoed back as data, so the client can drop those rows.
			deleteDataApi.deleteDirInfoData(dirInfoId, ids, isTempData);
			jsonBean.setMessage("删除成功");
			jsonBean.setData(ids);
		} catch (Exception e) {
			if (StringUtils.isBlank(e.getMessage())) {
				jsonBean.setMessage(false, "删除失败");
			} else {
				jsonBean.setMessage(false, "删除失败：" + e.getMessage());
			}
			e.printStackTrace();
		}
		return jsonBean;
	}

	/**
	 * 根据条件删除所有结果数据
	 * 
	 * @param configCode
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/deleteDataByQuery.do", method = RequestMethod.POST)
	public Object deleteDataByQuery(String configCode, HttpServletRequest request, JsonBean jsonBean) {
		// Unlike the later steps, this lookup and the Assert are outside any try block, so their
		// exceptions leave this method.
		UserInfo userInfo = AssistUtils.getCurrUserInfo();
		WareDir wareDir = middlewareJService.getWareDir(configCode, userInfo);
		Assert.notNull(wareDir, "找不到编码为[" + configCode + "]的表单个性化配置信息");
		DirInfo dirInfo = null;
		try {
			// This variant of the conversion also takes the user and WareEnum.customField; the
			// same variant is used by exportData.
			dirInfo = middlewareJService.wareDirToDirInfo(wareDir, userInfo, WareEnum.customField);
		} catch (DirEntityException e) {
			e.printStackTrace();
			BizLogger.setExceptionLog(e);
			jsonBean.setMessage("删除失败，原因可能是资源中间件信息与目录信息转换出错");
			jsonBean.setSuccess(false);
			return jsonBean;
		}
		String tableName = dirInfo.getTableName(); // 主表名称
		// For temporary data the table name gets a suffix, e.g. main table "T_RES" becomes
		// "T_RES_TEMP".
		if (wareDir.isTempData()) {
			tableName += "_TEMP";
		}
		try {
			// The request's filter parameters are turned into a DataQuery over the chosen table
			// and the DirInfo items. Every row matching that query is deleted, not just selected
			// ids.
			DataQuery dataQuery = AassembleRequestQuery.assemble(tableName, dirInfo.getDirItems(), request, wareDir.isTempData());
			deleteDataApi.deleteDataByDataQuery(dataQuery);
			jsonBean.setMessage("删除成功");
		} catch (Exception e) {
			if (StringUtils.isBlank(e.getMessage())) {
				jsonBean.setMessage(false, "删除失败");
			} else {
				jsonBean.setMessage(false, "删除失败：" + e.getMessage());
			}
			e.printStackTrace();
		}
		return jsonBean;
	}

	/**
	 * 表格查询数据明细
	 * 
	 * @param configCode
	 * @param request
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/dirInfoDataList.do")
	public Object dirInfoDataList(String configCode, HttpServletRequest request) {
		// Any failure is logged and answered with an empty QueryResult, so the grid shows no rows
		// instead of an error.
		QueryResult queryResult = null;
		try {
			UserInfo userInfo = AssistUtils.getCurrUserInfo();
			Map<String, Object> searchMap = AssistUtils.parseRequest(request);
			// searchMap holds every request parameter parsed by AssistUtils; the service applies
			// them as filters and paging for configCode.
			queryResult = middlewareJService.getDirInfoDataList(configCode, searchMap, userInfo);
		} catch (Exception e) {
			e.printStackTrace();
			BizLogger.setExceptionLog(e);
			queryResult = new QueryResult();
		}
		return DataGridBean.create(queryResult);
	}

	/**
	 * 执行post请求
	 * 
	 * @param beanId[系统需要实现对应的接口PostRequestJservice]
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/{beanId}.do")
	public Object postRequest(@PathVariable String beanId, HttpServletRequest request, JsonBean jsonBean) {
		// A blank id or an id not in BeanRepository is rejected before any lookup.
		if (StringUtils.isBlank(beanId) || !BeanRepository.containsBean(beanId)) {
			jsonBean.setMessage(false, "执行类不存在！");
			return jsonBean;
		}
		// The cast is outside the try block, so a bean that is not a PostRequestJservice makes the
		// exception leave this method.
		PostRequestJservice postRequestJservice = (PostRequestJservice) BeanRepository.getBean(beanId);
		try {
			Input input = parseRequest(request);
			// The bean's returned JsonBean replaces the injected one; if doExecute throws, the
			// injected bean carries the failure message instead.
			jsonBean = postRequestJservice.doExecute(input);
		} catch (Exception e) {
			e.printStackTrace();
			jsonBean.setMessage(false, "执行异常");
		}
		return jsonBean;
	}

	/**
	 * Returns the fixed JSP path for the data main page.
	 */
	@RequestMapping(value = "/platmain.do")
	public String platmain(HttpServletRequest request) {
		return "/mware/data_main.jsp";
	}

	/*---------- 导入begin ----------*/
	/**
	 * 上传excel数据
	 * 
	 * @param dirInfoId
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/importData.do")
	public String uploadDataView(String dirInfoId, HttpServletRequest request) {
		// A blank id goes straight to the error page, with no "errors" attribute set.
		if (StringUtils.isBlank(dirInfoId)) {
			return "/error.jsp";
		}
		DirInfo dirInfo = dirInfoQueryApi.getDirInfoById(dirInfoId);
		// isTempData is passed to the import page as the raw request string, without conversion.
		request.setAttribute("isTempData", request.getParameter("isTempData"));
		request.setAttribute("dirInfo", dirInfo);
		return "/mware/data_inport.jsp";
	}

	/**
	 * The service writes the template file directly to the response, so no view name is returned.
	 */
	@RequestMapping(value = "/downloadModel.do", method = RequestMethod.GET)
	public void downloadModel(String dirInfoId, HttpServletResponse response, HttpServletRequest request) {
		dataCmsJService.downloadModel(dirInfoId, response, request);
	}

	/**
	 * 导入数据
	 * 
	 * @param configCode
	 * @param multipartFile
	 * @param response
	 * @param request
	 */
	@RequestMapping(value = "/saveImportData.do")
	public void saveImportData(String configCode, Boolean isTempData, @RequestParam(value = "excelFile") MultipartFile multipartFile, HttpServletResponse response,
			HttpServletRequest request) {
		// The WareDir lookup and the Assert are outside the try block; only a DirEntityException
		// from the conversion is caught. That exception is logged, and nothing more is written to
		// the response here.
		UserInfo userInfo = AssistUtils.getCurrUserInfo();
		WareDir wareDir = middlewareJService.getWareDir(configCode, userInfo);
		Assert.notNull(wareDir, "找不到编码为[" + configCode + "]的表单个性化配置信息");
		try {
			DirInfo dirInfo = middlewareJService.wareDirToDirInfo(wareDir);
			dataCmsJService.saveImportData(dirInfo, multipartFile, response, request);
		} catch (DirEntityException e) {
			e.printStackTrace();
			BizLogger.setExceptionLog(e);
		}
	}

	/**
	 * 导入状态
	 * 
	 * @param importKey
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/importState.do", method = RequestMethod.POST)
	public Object importState(String importKey, HttpServletRequest request, JsonBean jsonBean) {
		// Polled by the client with the import key. Once the status is finished or errored it is
		// removed from ReadinStatusAssist, so this response carries the final state. The value is
		// read before removal, so it is still returned; a null status is returned as null data.
		ReadinStatus sStatus = ReadinStatusAssist.getExistReadinStatus(importKey);
		if (sStatus != null && (sStatus.isImportFinished() || sStatus.isImportError())) { // 导入完成
			// 清空importKey
			ReadinStatusAssist.removeReadinStatus(importKey);
		}
		jsonBean.setData(sStatus);
		return jsonBean;
	}

	/*---------- 导入 end ----------*/

	/**
	 * 导出数据
	 * <p>
	 * 此处的exportKey为临时生成的导入的uuid,属于客服端使用
	 * 
	 * @param configCode
	 *            [表单个性化配置code]
	 * @param response
	 * @param request
	 */
	@RequestMapping(value = "/exportData.do")
	public void exportData(String configCode, HttpServletResponse response, HttpServletRequest request) {
		// exportKey is the client-made id that the client also polls with. Each early failure
		// below is recorded against it through ExportStatusAssist, not written to the response.
		String exportKey = request.getParameter("exportKey");
		if (StringUtils.isBlank(configCode)) {// 没有表单个性化配置编码
			ExportStatusAssist.exportError(exportKey, "该表单不存在!");
			return;
		}
		UserInfo userInfo = AssistUtils.getCurrUserInfo();
		WareDir wareDir = middlewareJService.getWareDir(configCode, userInfo);
		if (wareDir == null) {
			ExportStatusAssist.exportError(exportKey, "找不到编码为[" + configCode + "]的表单个性化配置信息");
			return;
		}
		DirInfo dirInfo = null;
		try {
			dirInfo = middlewareJService.wareDirToDirInfo(wareDir, userInfo, WareEnum.customField);
		} catch (DirEntityException e) {
			e.printStackTrace();
			ExportStatusAssist.exportError(exportKey, "找不到目录信息");
			return;
		}
		// The querier follows the WareDir's configured query type; see getDataQuerier.
		DataQuerier dataQuerier = getDataQuerier(wareDir.getQueryType());
		Map<String, Object> searchMap = AssistUtils.parseRequest(request);
		// ruleCode from the WareDir is added to the request filters and overwrites any request
		// parameter of the same name.
		searchMap.put("ruleCode", wareDir.getRuleCode());
		ExportParam exportParam = new ExportParam();
		exportParam.setDataAuth(true); // 按数据权限过滤导出数据
		// formatBeanId is an optional request parameter; when it is absent the export parameter is
		// set to null.
		exportParam.setFormatBeanId((String) searchMap.get("formatBeanId"));
		// Fetching and writing the rows is done by dataCmsJService, which receives the user, the
		// search map and the export settings.
		dataCmsJService.exportData(dirInfo, dirInfo.getDirItems(), wareDir.isTempData(), dataQuerier, response, request, searchMap, userInfo, exportParam, null);
	}

	/**
	 * 导出状态
	 * 
	 * @param exportKey
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/exportState.do", method = RequestMethod.POST)
	public Object exportState(String exportKey, HttpServletRequest request, JsonBean jsonBean) {
		// Returns whatever status the service keeps for exportKey, as data.
		ExportStatus exportStatus = dataCmsJService.exportState(exportKey);
		jsonBean.setData(exportStatus);
		return jsonBean;
	}

	/**
	 * 取消导出
	 * 
	 * @param exportKey
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/cancelExport.do", method = RequestMethod.POST)
	public Object cancelExport(String exportKey, HttpServletRequest request, JsonBean jsonBean) {
		// The response carries no result of the cancel, only the JsonBean as passed in.
		dataCmsJService.cancelExport(exportKey);
		return jsonBean;
	}

	/**
	 * 修改表单时获取中间件数据
	 * 
	 * @param configCode
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getMiddlewareData.do", method = RequestMethod.POST)
	public Object getMiddlewareData(String configCode, HttpServletRequest request, JsonBean jsonBean) {
		// A "bean" parameter naming a registered bean overrides the default MiddlewareData; a
		// blank or unknown name falls back to the injected one.
		String bean = request.getParameter("bean");
		MiddlewareData middlewareData = null;
		if (StringUtils.isNotBlank(bean) && BeanRepository.containsBean(bean)) {
			middlewareData = (MiddlewareData) BeanRepository.getBean(bean);
		} else {
			middlewareData = this.middlewareData;
		}
		try {
			// Only BusinessException is caught here, and it becomes a failure message; other
			// exceptions leave the method.
			WareBean wareBean = middlewareData.getMiddlewareData(configCode, request);
			jsonBean.setData(wareBean);
		} catch (BusinessException e) {
			e.printStackTrace();
			jsonBean.setMessage(false, e.getMessage());
		}
		return jsonBean;
	}

	/**
	 * 获取参数字段对应的下拉框数据
	 * 
	 * @param parentCode
	 * @param jsonBean
	 * @return
	 */
	@RequestMapping(value="getCodeSets.do")
	@ResponseBody
	public Object getCodeSets(@RequestParam(required = true) String parentCode, JsonBean jsonBean) {
		// Returns the child dictionary entries under parentCode as the data.
		List<Dict> codeSets = dictService.getDictsByParentCode(parentCode);
		jsonBean.setData(codeSets);
		return jsonBean;
	}
	
	/**
	 * 获取自定义字典
	 * 
	 * @param request
	 * @param dictBeanId
	 * @return
	 */
	@RequestMapping(value = { "/getCustomDict.do" })
	@ResponseBody
	public Object getCustomDict(@NotBlank String dictBeanId, HttpServletRequest request) {
		// All three dictionary arguments are optional request parameters and may be null when
		// passed to the bean.
		String dictCode = request.getParameter("dictCode");
		String dictText = request.getParameter("dictText");
		String dictParam = request.getParameter("dictParam");
		
		// A blank bean id, or a null result from getBean, gives an empty JSON array; otherwise the
		// bean's list is returned bare, without a JsonBean wrapper.
		if(StringUtils.isNotBlank(dictBeanId)){
			CustomDictBean customDictBean = (CustomDictBean) BeanRepository.getBean(dictBeanId);
			if (customDictBean != null) {// Bean存在
				List<Dict> dictList = customDictBean.getCustomDicts(dictCode, dictText, dictParam);
				return dictList;
			}
		}
		return new Object[0];
	}
	
	/**
	 * 根据上级自定义字典的CODE,当前自定义字典的CODE获取当前自定义字典的TEXT
	 * 
	 * @param pCustomCode
	 * @param customCode
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/formDict.do")
	public String formDict(String pCustomCode, String customCode) {
		// Returns the display text built by the holder from the parent code and child code,
		// written directly as the response body.
		return customDictHolder.formDictName(pCustomCode, customCode);
	}
	
	/**
	 * 获取数据提供资源数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/getYwDatas.do")
	public Object getYwDatas(String dirInfoId, HttpServletRequest request){
		try {
			// Loads the DirInfo together with its items; searchMap holds every request parameter
			// parsed by AssistUtils, and its "queryType" picks the querier.
			DirInfo dirInfo = dirInfoQueryApi.getDirInfoById(dirInfoId, ZygxEnums.dirItems);
			Map<String, Object> searchMap = AssistUtils.parseRequest(request);
			String queryType = (String)searchMap.get("queryType");
			DataQuerier dataQuerier = getDataQuerier(queryType);
			UserInfo userInfo = AssistUtils.getCurrUserInfo();
			
			List<Map<String, Object>> data = dataCmsJService.getYwDatas(dirInfo, searchMap, dataQuerier, userInfo);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure gives an empty list, so the caller cannot tell "no data" from an error.
			return new ArrayList<Map<String, Object>>();
		}
	}
	
	/**************** 个人工作台 **********************/
	/**
	 * 获取子菜单
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/subMenus.do")
	public Object subMenus(String menuId){
		// Returns the service's submenus for menuId as the response body.
		return middlewareJService.getSubMenus(menuId);
	}
	
	@ResponseBody
	@RequestMapping("/getMenuByResCode.do")
	public Object getMenuByResCode(String resCode){
		// Returns the service's menu for resCode as the response body.
		return middlewareJService.getMenuByResCode(resCode);
	}
	
	@RequestMapping(value="/deskInfoView.do")
	public String deskInfoView(HttpServletRequest request){
		// The three parameters are copied as-is to request attributes for desktop.jsp, which can
		// then pass beanId on to getDeskInfoList.
		String appCode = request.getParameter("appCode");
		String appName = request.getParameter("appName");
		String beanId = request.getParameter("beanId");
		request.setAttribute("appCode", appCode);
		request.setAttribute("appName", appName);
		request.setAttribute("beanId", beanId);
		return "/mware/desktop.jsp";
	}
	
	/**
	 * 我的待办
	 * @param appCode
	 * @param request
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/getDeskInfoList.do")
	public Object getDeskInfoList(String appCode, String groupCode, HttpServletRequest request){
		// A "beanId" parameter naming a registered bean overrides the default DeskDataJservice;
		// otherwise the injected one is used.
		DeskDataJservice deskDataJservice = null;
		String beanId = request.getParameter("beanId");//自定义实现类
		if(StringUtils.isNotBlank(beanId) && BeanRepository.containsBean(beanId)){
			deskDataJservice = (DeskDataJservice) BeanRepository.getBean(beanId);
		} else {
			deskDataJservice = this.deskDataJservice;
		}
		
		UserInfo userInfo = AssistUtils.getCurrUserInfo();
		List<DeskData> deskDatas = deskDataJservice.getDeskDataList(appCode, groupCode, userInfo);
		// The desk items are wrapped in a DataGridBean, the same grid shape as dirInfoDataList.
		return DataGridBean.create(deskDatas);
	}
	
	/**
	 * Picks the data source by query type: bigDataQuerier only when queryType equals this one
	 * fixed code. A null, blank or any other value gives jdbcQuerier.
	 */
	protected DataQuerier getDataQuerier(String queryType){
		if(StringUtils.isNotBlank(queryType) && "013109001001".equals(queryType)){
			return bigDataQuerier;
		}
		return jdbcQuerier;
	}
	
	/**
	 * 表单个性化配置中获取字典
	 * 
	 * @param request
	 * @param jsonBean
	 * @return
	 */
	@RequestMapping(value = { "getCodeSetByConfigCode.do" })
	@ResponseBody
	public Object getCodeSetByConfigCode(HttpServletRequest request, JsonBean jsonBean) {
		// Only BusinessException is caught; the data is then left unset and a failure message is
		// set.
		String configCode = request.getParameter("configCode");
		Map<String, List<Dict>> codeSet = null;
		try {
			codeSet = middlewareJService.getCodeSetByConfigCode(configCode);
			jsonBean.setData(codeSet);
		} catch (BusinessException e) {
			jsonBean.setMessage("false", "换取字典出错");
			e.printStackTrace();
		}
		return jsonBean;
	}

	/**
	 * 解析请求，获取输入input
	 * 
	 * @param request
	 * @return
	 */
	protected Input parseRequest(HttpServletRequest request) {
		// Wraps all request parameters in a new Input; saveData, updateData and postRequest use
		// it. Being protected, it can be overridden by subclasses.
		Input input = Input.create();
		input.setParameter(request);
		return input;
	}

	/**
	 * Setter and getter pairs for the three fields that have no injection annotation; they are how
	 * those fields get their values.
	 */
	public DictService getDictService() {
		return dictService;
	}

	public void setDictService(DictService dictService) {
		this.dictService = dictService;
	}

	public JdbcQuerier getJdbcQuerier() {
		return jdbcQuerier;
	}

	public void setJdbcQuerier(JdbcQuerier jdbcQuerier) {
		this.jdbcQuerier = jdbcQuerier;
	}
	

	public BigDataQuerier getBigDataQuerier() {
		return bigDataQuerier;
	}

	public void setBigDataQuerier(BigDataQuerier bigDataQuerier) {
		this.bigDataQuerier = bigDataQuerier;
	}
	
}
