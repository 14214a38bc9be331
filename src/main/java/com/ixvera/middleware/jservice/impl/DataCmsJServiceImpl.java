/*
 * Serves list, count, single-record, import, export and validation requests for directory data
 * tables, where each directory's table may have a staging copy whose name ends in "_TEMP". List
 * and count calls turn a request's search map into a query, add the caller's data-permission
 * criterion where the method does so, run it through the query API or a given querier, and then
 * format each row from the permitted items. Import and export run file work and report progress or
 * errors by key through status holders, which callers poll with importState and exportState.
 * Validation checks each editable field and then business-key uniqueness through isUnique.
 */
package com.ixvera.middleware.jservice.impl;

import com.ixvera.commons.utils.AssistUtils;
import com.ixvera.commons.utils.PathUtils;
import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.export.ExportData;
import com.ixvera.component.export.ExportDataFactory;
import com.ixvera.component.export.status.ExportStatus;
import com.ixvera.component.export.status.ExportStatusAssist;
import com.ixvera.component.export.utils.ExportParam;
import com.ixvera.component.imp.ImportData;
import com.ixvera.component.imp.ImportDataFactory;
import com.ixvera.component.imp.status.ReadinStatus;
import com.ixvera.component.imp.status.ReadinStatusAssist;
import com.ixvera.component.jservice.DataAuthHolder;
import com.ixvera.component.jservice.OnExportAfter;
import com.ixvera.component.query.BatchQuery;
import com.ixvera.component.query.QueryDataApi;
import com.ixvera.component.query.holder.AassembleRequestQuery;
import com.ixvera.component.query.impl.BatchQueryImpl;
import com.ixvera.component.save.holder.DirDataValidator;
import com.ixvera.component.save.holder.SubmitResult;
import com.ixvera.component.save.holder.ValidateResult;
import com.ixvera.component.utils.DirDataUtils;
import com.ixvera.dirInfo.entity.AbstractDirInfo;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.dirInfo.enums.ZygxEnums;
import com.ixvera.dirInfo.holder.DictTranslate;
import com.ixvera.dirInfo.holder.DirItemHolder;
import com.ixvera.dirInfo.holder.ParseDirItemFieldType;
import com.ixvera.dirInfo.holder.PrimaryKeyHelper;
import com.ixvera.dirInfo.holder.PublicDirItemHolder;
import com.ixvera.dirInfo.holder.rules.ReservedFields;
import com.ixvera.dirInfo.queryApi.DirInfoQueryApi;
import com.ixvera.dirPlugIn.queryApi.PluginConfigQueryApi;
import com.ixvera.framework.codec.UUID;
import com.ixvera.middleware.dirEntry.Input;
import com.ixvera.framework.commons.QueryResult;
import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.framework.utils.DateTimeUtils;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.framework.web.WebUtils;
import com.ixvera.framework.web.WebUtilsBuff;
import com.ixvera.middleware.dirEntry.Queryparam;
import com.ixvera.middleware.holder.FormatData;
import com.ixvera.middleware.jservice.DataCmsJService;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.query.ui.DataCriterion;
import com.ixvera.query.query.ui.Function;
import com.ixvera.query.source.DataQuerier;
import com.ixvera.query.source.jdbc.JdbcQuerier;
import com.ixvera.query.utils.TypeHelper;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service("dataCmsJServiceImpl")
public class DataCmsJServiceImpl implements DataCmsJService {

	/**
	 * Has no injection annotation and is set only through setJdbcQuerier; getDirInfoData,
	 * getDirInfoHistData and isUnique all use it.
	 */
	private JdbcQuerier jdbcQuerier;
	
	@Resource(name="queryDataApiImpl")
	private QueryDataApi queryDataApi;
	
	@Resource(name="dirInfoQueryApi")
	private DirInfoQueryApi dirInfoQueryApi;
	
	@Resource(name="dataAuthHolder")
	private DataAuthHolder dataAuthHolder;
	
	@Resource(name = "dictTranslate")
	private DictTranslate dictTranslate;
	
	@Resource(name="pluginConfigQueryApi")
	private PluginConfigQueryApi pluginConfigQueryApi;

	/**
	 * The three control keys below are read and then removed from the search map in
	 * findDirInfoDataList before the map is passed to query assembly.
	 */
	private final String IS_FORMAT_DICT = "isFormatDict"; // 是否格式化字典代码名称
	private final String IS_FORMAT_DATA = "isFormatData"; // 是否格式化字字段，带出字典、附件、附图、关联字段
	private final String FORMAT_BEAN_ID = "formatBeanId"; // 格式化Bean  Id
	
	@Override
	public QueryResult findDirInfoDataList(DirInfo dirInfo, Set<DirItem> authDirItems, boolean isTempData, DataQuerier dataQuerier,
			Map<String, Object> searchMap, UserInfo userInfo) {
		// When staging data is asked for, the table "T" becomes "T_TEMP".
		String tableName = dirInfo.getTableName();
		if (isTempData) {
			tableName += "_TEMP";
		}
		Queryparam queryparam = Queryparam.create();
		//是否格式化字典代码名称
		String isFormatDictStr = (String) searchMap.get(IS_FORMAT_DICT);
		// Dictionary formatting is switched off only by the value "0"; otherwise it keeps the
		// default that Queryparam.create gives.
		if (StringUtils.isNotBlank(isFormatDictStr) && "0".equals(isFormatDictStr)) {
			queryparam.setFormatDict(false);
		}
		searchMap.remove(IS_FORMAT_DICT);
		//是否格式化字字段，带出字典、附件、附图、关联字段
		String isFormatDataStr = (String) searchMap.get(IS_FORMAT_DATA);
		// Unlike the dictionary flag, data formatting is switched off unless a value other than
		// "0" is sent, so a missing key also turns it off.
		if (StringUtils.isBlank(isFormatDataStr) || "0".equals(isFormatDataStr)) {
			queryparam.setFormatData(false);
		}
		searchMap.remove(IS_FORMAT_DATA);
		//格式化bean
		String formatBeanId = (String) searchMap.get(FORMAT_BEAN_ID);
		if (StringUtils.isNotBlank(formatBeanId)) {
			queryparam.setFormatBeanId(formatBeanId);
		}
		searchMap.remove(FORMAT_BEAN_ID);
		// Adds the editing-department item, marked as queryable, to the caller's own set, so the
		// caller's authDirItems changes after this call.
		DirItem deptIdItem = PublicDirItemHolder.getPublicDirItem("EDITDEPT_ID");
		deptIdItem.setIsQuery("1");
		authDirItems.add(deptIdItem);
		
		//默认必加上 queryRulePlugIn
		String pluginBeanId = (String) searchMap.get("queryPlugin");
		// The query rule plugin is always appended: a blank value gives "queryRulePlugIn", and
		// "p1" gives "p1,queryRulePlugIn". The caller's searchMap is overwritten with the result.
		if (StringUtils.isBlank(pluginBeanId)) {
			pluginBeanId = "queryRulePlugIn";
		} else {
			pluginBeanId = pluginBeanId + ",queryRulePlugIn";
		}
		searchMap.put("queryPlugin", pluginBeanId);
		
		DataQuery dataQuery = AassembleRequestQuery.assemble(tableName, authDirItems, searchMap, isTempData, userInfo);
		
		// Query assembly is done here; the overload below adds the permission criterion and the
		// formatting.
		return this.findDirInfoDataList(dirInfo, authDirItems, dataQuerier, dataQuery, userInfo, queryparam);
	}
	
	@Override
	public QueryResult findDirInfoDataList(DirInfo dirInfo, Set<DirItem> authDirItems, DataQuerier dataQuerier, DataQuery dataQuery,
			UserInfo userInfo, Queryparam queryparam) {
		
		if (queryparam == null) {
			queryparam = Queryparam.create();
		}
		//是否格式化字典代码名称
		Map<String, Map<String, String>> codeSetMap = null;
		// codeSetMap stays null when dictionary formatting is off, and formatDataMap receives that
		// null.
		if (queryparam.isFormatDict()) {
			codeSetMap = dictTranslate.warpCodeSetMap(authDirItems);
		}
		//处理数据权限
		DataCriterion dataCriterion = dataAuthHolder.getDataCriterionOnAuth(dirInfo.getId(), userInfo);
		dataQuery.add(dataCriterion);
		
		QueryResult queryResult = queryDataApi.findDirInfoData(dataQuery, dataQuerier);
		List<Map<String, Object>> dataList = queryResult.getResultList();
		DirInfo clone = new DirInfo();
		clone.setId(dirInfo.getId());
		clone.setOrgId(dirInfo.getOrgId());
		clone.setOrgLevelCode(dirInfo.getOrgLevelCode());
		clone.setPublicScope(dirInfo.getPublicScope());
		clone.setDirItems(authDirItems);
		Map<String, DirItem> authDirItemMap = null;
		// With data formatting on, only the items the user may see in lists are used; otherwise
		// every item in authDirItems is treated as permitted.
		if (queryparam.isFormatData()) {
			Set<DirItem> authItems = dataAuthHolder.getListAuthDiritems(clone, userInfo);
			authDirItemMap = DirItemHolder.getDirItemMapByFieldName(authItems);
		} else {
			authDirItemMap = dataAuthHolder.createAllAuthDirItemMap(clone.getDirItems());
		}
		//格式化bean
		String formatBeanId = queryparam.getFormatBeanId();
		FormatData formatData = null;
		// A formatter bean id that names no registered bean is ignored, and no custom formatting
		// runs.
		if (StringUtils.isNotBlank(formatBeanId) && BeanRepository.containsBean(formatBeanId)) {
			formatData = (FormatData) BeanRepository.getBean(formatBeanId);
		}

		// Each row map is changed in place: the permission holder first formats dictionary,
		// attachment and image fields, then the optional bean formats further fields.
		for (Map<String, Object> dataMap : dataList) {
			dataAuthHolder.formatDataMap(clone, authDirItemMap, null, dataMap, codeSetMap, true); // 处理字典、附件、附图

			if (formatData != null) {
				formatData.formatter(clone, userInfo, dataMap); // 格式化字段，关联字段
			}
		}
		queryResult.setResult(dataList);
		return queryResult;
	}
	
	
	@Override
	public List<Map<String, Object>> findDirInfoDataForList(DirInfo dirInfo, Set<DirItem> authDirItems, DataQuerier dataQuerier, DataQuery dataQuery,
			UserInfo userInfo, Queryparam queryparam) {
		
		// Same steps as findDirInfoDataList without paging or a QueryResult wrapper, and without
		// the custom formatter bean.
		if (queryparam == null) {
			queryparam = Queryparam.create();
		}
		//是否格式化字典代码名称
		Map<String, Map<String, String>> codeSetMap = null;
		if (queryparam.isFormatDict()) {
			codeSetMap = dictTranslate.warpCodeSetMap(authDirItems);
		}
		//处理数据权限
		DataCriterion dataCriterion = dataAuthHolder.getDataCriterionOnAuth(dirInfo.getId(), userInfo);
		dataQuery.add(dataCriterion);
		
		List<Map<String, Object>> dataList = queryDataApi.findDirInfoDataForList(dataQuery, dataQuerier);
		DirInfo clone = new DirInfo();
		clone.setId(dirInfo.getId());
		clone.setOrgId(dirInfo.getOrgId());
		clone.setOrgLevelCode(dirInfo.getOrgLevelCode());
		clone.setPublicScope(dirInfo.getPublicScope());
		clone.setDirItems(authDirItems);
		Map<String, DirItem> authDirItemMap = null;
		if (queryparam.isFormatData()) {
			Set<DirItem> authItems = dataAuthHolder.getListAuthDiritems(clone, userInfo);
			authDirItemMap = DirItemHolder.getDirItemMapByFieldName(authItems);
		} else {
			authDirItemMap = dataAuthHolder.createAllAuthDirItemMap(clone.getDirItems());
		}
		for (Map<String, Object> dataMap : dataList) {
			dataAuthHolder.formatDataMap(clone, authDirItemMap, null, dataMap, codeSetMap, true); // 处理字典、附件、附图
		}
		return dataList;
	}

	@Override
	public int countDirInfoData(DirInfo dirInfo, Set<DirItem> authDirItems, boolean isTempData, DataQuerier dataQuerier, Map<String, Object> searchMap,
			UserInfo userInfo) {
		String tableName = dirInfo.getTableName();
		if (isTempData) {
			tableName += "_TEMP";
		}
		
		// Adds the same editing-department item and plugin suffix as the list method, so counts
		// and lists are built from matching conditions. Unlike the list path, no data-permission
		// criterion is added here.
		DirItem deptIdItem = PublicDirItemHolder.getPublicDirItem("EDITDEPT_ID");
		deptIdItem.setIsQuery("1");
		authDirItems.add(deptIdItem);
		
		//默认必加上 queryRulePlugIn
		String pluginBeanId = (String) searchMap.get("queryPlugin");
		if (StringUtils.isBlank(pluginBeanId)) {
			pluginBeanId = "queryRulePlugIn";
		} else {
			pluginBeanId = pluginBeanId + ",queryRulePlugIn";
		}
		searchMap.put("queryPlugin", pluginBeanId);
		
		// assembleCondition is used instead of assemble, and the querier counts rows directly
		// without the query API.
		DataQuery dataQuery = AassembleRequestQuery.assembleCondition(tableName, authDirItems, searchMap, isTempData, userInfo);
		int count = dataQuerier.count(dataQuery);
		return count;
	}

	@Override
	public Map<String, Object> findDirInfoDataById(DirInfo dirInfo, String id, boolean isTempData, DataQuerier dataQuerier) {
		String tableName = dirInfo.getTableName();
		if (isTempData) {
			tableName += "_TEMP";
		}
		DataQuery dataQuery = DataQuery.create(tableName);
		// The system columns are always selected; a staging table also gets its validity flag and
		// error message columns.
		Set<String> defaultFields = new HashSet<String>();
		defaultFields.add("ID");
		defaultFields.add("UPDATETIME");
		defaultFields.add("EDITDEPT_ID");
		defaultFields.add("EDITDEPT");
		if (isTempData) {
			defaultFields.add("IS_VALID");
			defaultFields.add("ERROR_MESSAGE");
		}
		
		for (String field : defaultFields) {
			dataQuery.addSelectField(field);
		}
		
		// Item fields are selected only when viewable or editable, and a field that is already a
		// system column is not added a second time.
		for (DirItem dirItem : dirInfo.getDirItems()) {
			if (("1".equals(dirItem.getIsView()) || "1".equals(dirItem.getIsEdit()))
					&& (!defaultFields.contains(dirItem.getFieldName()))) {
				dataQuery.addSelectField(dirItem.getFieldName());
			}
		}
		
		dataQuery.add(DataCriteria.eq("ID", id));
		List<Map<String, Object>> dataList = queryDataApi.findDirInfoDataForList(dataQuery, dataQuerier);
		// Returns null when no row has the ID; when several rows match, only the first is
		// returned.
		return dataList.size() ==0 ? null : dataList.get(0);
	}

	@Override
	public List<Map<String, Object>> getYwDatas(DirInfo dirInfo, Map<String, Object> searchMap, DataQuerier dataQuerier, UserInfo userInfo) {
		// The staging flag comes from the search map and is true for any case of "true", for
		// example "TRUE". No data-permission criterion is added on this path.
		String isTempDataStr = (String) searchMap.get("isTempData");
		boolean isTempData = false;
		String tableName = dirInfo.getTableName();
		if (StringUtils.isNotBlank(isTempDataStr) && "true".equalsIgnoreCase(isTempDataStr)) {
			isTempData = true;
			tableName += "_TEMP";
		}
		DataQuery dataQuery = AassembleRequestQuery.assemble(tableName, dirInfo.getDirItems(), searchMap, isTempData, userInfo);
		List<Map<String, Object>> dataList = queryDataApi.findDirInfoDataForList(dataQuery, dataQuerier);
		return dataList;
	}

	@Override
	public Map<String, Object> getDirInfoData(String ywTable, String id) {

		StringBuilder querySql = new StringBuilder();
		// 单引号转义，防止SQL注入
		querySql.append("select * from ").append(ywTable).append(" t where t.ID = '").append(String.valueOf(id).replace("'", "''")).append("'");

		// Returns the first row for the ID, or null when the result is null or empty.
		List<Map<String, Object>> dataList = jdbcQuerier.queryForList(querySql.toString());
		
		Map<String, Object> dataMap = null;
		if (dataList != null && !dataList.isEmpty()) {
			dataMap = dataList.get(0);
		}
		return dataMap;
	}

	@Override
	public Map<String, Object> getDirInfoHistData(String histTableName, String id, Integer index) {
		StringBuilder querySql = new StringBuilder();
		querySql.append("select * from ").append(histTableName).append(" t where t.ID = '");
		// 单引号转义，防止SQL注入
		querySql.append(String.valueOf(id).replace("'", "''")).append("' order by ").append("UPDATETIME").append(" desc ");
		
		List<Map<String, Object>> dataList = jdbcQuerier.queryForList(querySql.toString());
		Map<String, Object> dataMap = null;
		if (dataList != null && !dataList.isEmpty()) {
			// An index that is null or past the end falls back to the newest row; for example,
			// with 3 rows index 1 gives the second newest and index 5 gives the newest.
			if (index != null && index < dataList.size()) {
				dataMap = dataList.get(index);
			} else {
				dataMap = dataList.get(0);
			}
		}
		return dataMap;
	}

	@Override
	public void downloadModel(String dirInfoId, HttpServletResponse response, HttpServletRequest request) {
		DirInfo dirInfo = dirInfoQueryApi.getDirInfoById(dirInfoId, ZygxEnums.dirItems);
		String fileType = request.getParameter("fileType");
		
		try {
			// The download name is the directory name plus the requested extension, adjusted for
			// the browser by WebUtilsBuff.
			String fileName = WebUtilsBuff.getDownFileName(request, dirInfo.getDirName() + "." + fileType);
			response.setCharacterEncoding("UTF-8");
			response.addHeader("Content-Disposition", "attachment; filename=".concat(fileName));
			OutputStream out = response.getOutputStream();
			ImportData importData = ImportDataFactory.createImportData(fileType);
			// If no importer exists for the file type, the headers are set but no template is
			// written to the response.
			if (importData != null) {
				importData.createInportModel(dirInfo, out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is rethrown unchecked, so the caller sees the error instead of an empty
			// file.
			throw new RuntimeException(e);
		}
		
	}

	@Override
	public void saveImportData(DirInfo dirInfo, MultipartFile multipartFile, HttpServletResponse response, HttpServletRequest request) {
		
		String fileName = multipartFile.getOriginalFilename();
		// Takes the text after the last dot; "data.xlsx" gives "xlsx". A name without a dot yields
		// the whole name, which the next check rejects.
		String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
		String importKey = request.getParameter("importKey");
		// Errors are not thrown to the caller. They are recorded under importKey, and the client
		// reads them through importState.
		if (!"xls".equals(fileType) && !"xlsx".equals(fileType) && !"csv".equals(fileType)) {
			ReadinStatusAssist.isImportError(importKey, "上传的文件必须为xls;xlsx;csv");
			return;
		}
		String hasTemp = request.getParameter("hasTemp");
		// Uploads without a template (hasTemp "0") must be xls.
		if ("0".equals(hasTemp) && (!"xls".equals(fileType))) {
			ReadinStatusAssist.isImportError(importKey, "无模版上传的文件只支持为xls格式");
			return;
		}
		UserInfo userInfo = AssistUtils.getCurrUserInfo();
		
		String dir = "目录数据Excel导入";
		// A random UUID in the stored name keeps concurrent uploads of the same directory apart.
		String fName = dirInfo.getDirName() + UUID.randomUUID() + "." + fileType;

		String filePath = PathUtils.getRealFilePath(dir, fName);
		try {
			File source = new File(filePath);
			if (source.exists()) {
				source.delete();
			}
			multipartFile.transferTo(source);
			
			if ("0".equals(hasTemp)) {
				// The "noTemp" key makes the factory pick the template-free importer instead of
				// the one for the extension.
				fileType = "noTemp";
			}
			
			ImportData importData = ImportDataFactory.createImportData(fileType);
			if (importData != null) {
				
				// The importer receives importKey so it can report its own progress; a failed
				// SubmitResult is turned into an error status.
				SubmitResult submitResult = importData.importData(dirInfo, filePath, userInfo, importKey);
				if (!submitResult.isSuccess()) {
					ReadinStatusAssist.isImportError(importKey, submitResult.getMessage());
				}
			} else {
				ReadinStatusAssist.isImportError(importKey, "没有定义导入文件类型[" + fileType + "]对应的辅助类");
			}
		} catch (Exception e) {
			String message = "导入失败";
			if (StringUtils.isNotBlank(e.getMessage())) {
				message += ("：" + e.getMessage());
			}
			// Exceptions are turned into an error status, with the exception message appended when
			// there is one.
			ReadinStatusAssist.isImportError(importKey, message);
			e.printStackTrace();
		}
	}

	@Override
	public ReadinStatus importState(String importKey) {
		ReadinStatus sStatus = ReadinStatusAssist.getExistReadinStatus(importKey);
		if (sStatus != null) {
			// A finished or failed status is removed once it has been returned, so only the first
			// poll after completion sees the final state.
			if (sStatus.isImportFinished() || sStatus.isImportError()) {
				ReadinStatusAssist.removeReadinStatus(importKey);
			}
		}
		return sStatus;
	}

	@Override
	public void exportData(DirInfo dirInfo, Set<DirItem> authDirItems, boolean isTempData, DataQuerier dataQuerier,
			HttpServletResponse response, HttpServletRequest request) {
		// Shortest form: data permission on, no after-export callback and no input.
		exportData(dirInfo, authDirItems, isTempData, dataQuerier, response, request, true, null, null);
	}

	@Override
	public void exportData(DirInfo dirInfo, Set<DirItem> authDirItems, boolean isTempData, DataQuerier dataQuerier,
			HttpServletResponse response, HttpServletRequest request, boolean isDataAuth, OnExportAfter onExportAfter, Input input) {
		// Builds the search map from every request parameter and takes the current user from the
		// session helpers.
		Map<String, Object> searchMap = AssistUtils.parseRequest(request);//所有过滤条件与自定义过滤条件的集合
		UserInfo userInfo = AssistUtils.getCurrUserInfo();
		exportData(dirInfo, authDirItems, isTempData, dataQuerier, response, request, searchMap, userInfo, isDataAuth, onExportAfter, input);
	}

	@Override
	public void exportData(DirInfo dirInfo, Set<DirItem> authDirItems, boolean isTempData, DataQuerier dataQuerier,
			HttpServletResponse response, HttpServletRequest request, Map<String, Object> searchMap, UserInfo userInfo,
			boolean isDataAuth, OnExportAfter onExportAfter, Input input) {
		// Wraps the permission flag and input in an ExportParam; the main overload passes only the
		// input on to the callback.
		ExportParam exportParam = new ExportParam();
		exportParam.setDataAuth(isDataAuth);
		exportParam.setInput(input);
		exportData(dirInfo, authDirItems, isTempData, dataQuerier, response, request, searchMap, userInfo, exportParam, onExportAfter);
	}
	
	@Override
	public void exportData(DirInfo dirInfo, Set<DirItem> authDirItems, boolean isTempData, DataQuerier dataQuerier,
			HttpServletResponse response, HttpServletRequest request, Map<String, Object> searchMap, UserInfo userInfo,
			ExportParam exportParam, OnExportAfter onExportAfter) {
		String downType = request.getParameter("downType");
		String exportKey = request.getParameter("exportKey");
		// downType chooses the exporter; an unknown type reports an error under exportKey and
		// returns without writing a response.
		ExportData exportData = ExportDataFactory.createExportData(downType);
		if (exportData == null) {
			ExportStatusAssist.exportError(exportKey, "没有定义导出文件类型[" + downType + "]对应的辅助类");
			return;
		}
		
		try {
			String tableName = dirInfo.getTableName();
			if (isTempData) {
				tableName += "_TEMP";
			}
			
			//默认必加上 queryRulePlugIn
			String pluginBeanId = (String) searchMap.get("queryPlugin");
			if (StringUtils.isBlank(pluginBeanId)) {
				pluginBeanId = "queryRulePlugIn";
			} else {
				pluginBeanId = pluginBeanId + ",queryRulePlugIn";
			}
			searchMap.put("queryPlugin", pluginBeanId);

			// Only conditions are assembled here. Columns are chosen below from the exportable
			// items, not from the search map.
			DataQuery dataQuery = AassembleRequestQuery.assembleCondition(tableName, authDirItems, searchMap, isTempData, userInfo);
			//处理数据权限
			DataCriterion dataCriterion = dataAuthHolder.getDataCriterionOnAuth(dirInfo.getId(), userInfo);
			dataQuery.add(dataCriterion);
			
			DirInfo clone = new DirInfo();
			// The copy takes every property of the directory, but its item set is replaced with a
			// new set, so the exported columns are only the ones added below.
			BeanUtils.copyProperties(dirInfo, clone);
			clone.setDirItems(new HashSet<DirItem>());
			Map<String, String> usedWords = ReservedFields.getUsedReservedWords();
			// A permitted item is exported only when flagged "1" for export and its field name is
			// not a reserved word in use.
			for (DirItem dirItem : authDirItems) {
				if ("1".equals(dirItem.getIsExport())){
					if (!usedWords.containsKey(dirItem.getFieldName())) {
						clone.addDirItem(dirItem);
					}
				}
				
			}
			// Staging exports get validity and error-message columns. Live exports select
			// SYS_ENCRYPT without adding it as an exported column, so the exporter can read it
			// without showing it.
			if (isTempData) {
				DirItem dirItem = PublicDirItemHolder.getPublicDirItem("IS_VALID");
				clone.addDirItem(dirItem);
				dirItem = PublicDirItemHolder.getPublicDirItem("ERROR_MESSAGE");
				clone.addDirItem(dirItem);
			} else {
				dataQuery.addSelectField("SYS_ENCRYPT");
			}
			
			// UPDATETIME is added in both cases, so every export carries it.
			DirItem dirItem = PublicDirItemHolder.getPublicDirItem("UPDATETIME");
			clone.addDirItem(dirItem);
			//显示字段都要查询
			for (DirItem item : clone.getDirItems()) {
				dataQuery.addSelectField(item.getFieldName());
			}
			// The batch query reads data in chunks during export, and its total is read only after
			// export has finished.
			BatchQuery batchQuery = BatchQueryImpl.newInstance(dataQuery, dataQuerier);
			String filePath = DirDataUtils.getExportFilePath(dirInfo);
			File backupFile = new File(filePath);
			// The exporter writes to a path derived from the directory, and the same file is then
			// sent to the client under the name "<directory name>.zip".
			exportData.export(clone, batchQuery, userInfo, filePath, exportKey, false);
			
			if (onExportAfter != null) {
				// The callback runs after the file is written and before the download, with the
				// row total and the client's remote address.
				onExportAfter.execute(exportParam.getInput(), clone, batchQuery.getTotal(), filePath, WebUtils.getRemoteAddr(request));
			}
			AssistUtils.downloadFile(backupFile, dirInfo.getDirName() + ".zip", request, response);
		} catch (Exception e) {
			String message = "导出失败";
			if (StringUtils.isNotBlank(e.getMessage())) {
				message += ("：" + e.getMessage());
			}
			ExportStatusAssist.exportError(exportKey, message);
			e.printStackTrace();
		}
	}


	@Override
	public ExportStatus exportState(String exportKey) {
		ExportStatus sStatus = ExportStatusAssist.getExistExportStatus(exportKey);
		if (sStatus != null) {
			// Like importState, any end state (finished, canceled or error) removes the status
			// after it is returned.
			if (sStatus.isExportFinished() || sStatus.isExportCanceled() || sStatus.isExportError()) {
				ExportStatusAssist.removeExportStatus(exportKey);
			}
		}
		return sStatus;
	}

	@Override
	public void cancelExport(String exportKey) {
		// Only marks the export under this key as canceled; the running exporter is expected to
		// check that status.
		ExportStatusAssist.canelExport(exportKey);
	}

		
	@Override
	public ValidateResult validateSaveData(AbstractDirInfo dirInfo, Set<? extends AbstractDirItem> dirItems, Map<String, Object> dataMap, boolean isTempData) {
		String tableName = dirInfo.getTableName();
		if (isTempData) {
			tableName += "_TEMP";
		}
		ValidateResult validateResult = new ValidateResult();
		Map<String, AbstractDirItem> dataFieldsMap = new HashMap<String, AbstractDirItem>();
		
		// Collects editable fields to validate, keyed by upper-case field name. A varchar field
		// with a default value is skipped, and every other editable field is kept.
		Iterator<? extends AbstractDirItem> iter = dirItems.iterator();
		while (iter.hasNext()) {
			AbstractDirItem field = iter.next();
			
			if ("1".equals(field.getIsEdit())) {
				//如果是文本输入框，并且设置了默认值，就不验证
				if (!ParseDirItemFieldType.isVarchar(field)
						|| (ParseDirItemFieldType.isVarchar(field) && StringUtils.isBlank(field.getDefaultValue()))) {
					String fieldParamName = field.getFieldName().toUpperCase();
					dataFieldsMap.put(fieldParamName, field);
				}
			}
		}
		Object value = null;
		AbstractDirItem field = null;
		Set<String> keySet = dataMap.keySet();
		// Data keys are matched as given against the upper-case names, so a data key in another
		// case is not validated.
		for (String key : keySet) {
			field = dataFieldsMap.get(key);
			if (field != null) {
				value = dataMap.get(key);
				//数字类型从数据库中获取出来会转成Integer类型，验证的由String 转换是，会报转换异常，所有这转成String类型
				if (value instanceof Integer || value instanceof Float) {
					if (value != null) {
						value = value.toString();
					}
				} else if (value instanceof Date) {
					if (value != null) {
						Date date = (Date) value;
						value = DateTimeUtils.format(date, "yyyy-MM-dd HH:mm:ss");
					}
				}
				
				String errMsg = DirDataValidator.checkIsValid(value, field, dirInfo, pluginConfigQueryApi);
				if (errMsg != null) {
					validateResult.addErrorMsg(field.getItemName(), field.getFieldName(), dataMap.get(key), errMsg);
				}
			}
		}
		// Key items come back in their sorted primary-key order, and the uniqueness check uses the
		// same table suffix as the rest of this method.
		List<AbstractDirItem> pkDirItems = PrimaryKeyHelper.getSortedPrimary(dirItems);
		if (!pkDirItems.isEmpty()) {
			// A single-column key with a blank value skips the uniqueness check.
			if (pkDirItems.size() == 1 && StringUtils.isBlank(dataMap.get(pkDirItems.get(0).getFieldName()))) { //单一主键且值为空时不校验唯一性
				
			} else {
				boolean isUnique = isUnique(dataMap, tableName, pkDirItems, isTempData);
				if (!isUnique) {
					StringBuffer sb = new StringBuffer();
					for (AbstractDirItem dirItem : pkDirItems) {
						sb.append(dirItem.getItemName()).append("、");
					}
					// Removes the trailing separator: items "A" and "B" give "A、B".
					sb.deleteCharAt(sb.length() - 1);
					validateResult.addErrorMsg("业务主键", "pkField", "", "业务主键[" + sb.toString() + "]不唯一");
				}
			}
		}
		return validateResult;
	}
	
	

	@Override
	public boolean isUnique(Map<String, Object> dataMap, String tableName, AbstractDirItem dirItem, boolean isTempData) {
		// Wraps the single item in a list so both forms share one rule.
		List<AbstractDirItem> dirItems = new ArrayList<AbstractDirItem>();
		dirItems.add(dirItem);
		return isUnique(dataMap, tableName, dirItems, isTempData);
	}

	@Override
	public boolean isUnique(Map<String, Object> dataMap, String tableName, List<AbstractDirItem> dirItems, boolean isTempData) {
		// Stays null until a blank key value decides the result early; null means the database
		// must be queried.
		Boolean isUnique = null;
		String fieldName = null;
		
		DataQuery dataQuery = DataQuery.create(tableName);
		dataQuery.addSelectField("ID");
		for (AbstractDirItem dirItem : dirItems) {
			fieldName = dirItem.getFieldName();
			Object obj = dataMap.get(fieldName);
			if (StringUtils.isNotBlank(obj)) {
				// In staging tables numeric key values are compared as strings, and string dates
				// are parsed into Date values.
				if (isTempData && (ParseDirItemFieldType.isNumber(dirItem) || ParseDirItemFieldType.isInteger(dirItem))) {
					obj = obj.toString();
				}
				if (ParseDirItemFieldType.isDate(dirItem)) {
					if (obj instanceof String) {
						obj = TypeHelper.toDate((String) obj);
					}
					if (isTempData) {
						// In staging tables the date column is wrapped in a to_date call, so it is
						// compared as a date.
						fieldName = Function.to_date(fieldName);
					}
				}
				dataQuery.add(DataCriteria.eq(fieldName, obj));
				
			} else {
				// A blank key value stops the loop: a single varchar key counts as unique, while
				// any other blank key counts as not unique.
				if (ParseDirItemFieldType.isVarchar(dirItem) && dirItems.size() == 1) {
					isUnique = true;
				} else {
					isUnique = false;
				}
				break;
			}
		}
		if (isUnique == null) {
			List<String> ids = jdbcQuerier.queryForList(dataQuery, String.class);
			String id = (String) dataMap.get("ID");
			boolean isBlank = StringUtils.isBlank(id);
			// For a new record (blank ID) the key is unique only when no row matches.
			if (isBlank) {
				isUnique = ids == null || ids.size() == 0;
			} else {
				// For an existing record, the key is unique when no row matches or the one match
				// is the record itself. For example, ID "a1" with matches ["a1"] is unique, with
				// ["b2"] is not, and with two matches is never unique.
				if (ids.size() > 1) { //多个数据
					isUnique = false;
				} else if (ids.size() == 1) { //一个数据
					isUnique = id.equals(ids.get(0));
				} else { //ids.size() == 0
					isUnique = true;
				}
			}
		}
		return isUnique;
	}

	public JdbcQuerier getJdbcQuerier() {
		return jdbcQuerier;
	}

	public void setJdbcQuerier(JdbcQuerier jdbcQuerier) {
		this.jdbcQuerier = jdbcQuerier;
	}
}
