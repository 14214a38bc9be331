package com.ixvera.middleware.jservice;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.export.status.ExportStatus;
import com.ixvera.component.export.utils.ExportParam;
import com.ixvera.component.imp.status.ReadinStatus;
import com.ixvera.component.jservice.OnExportAfter;
import com.ixvera.component.save.holder.ValidateResult;
import com.ixvera.dirInfo.entity.AbstractDirInfo;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.middleware.dirEntry.Input;
import com.ixvera.framework.commons.QueryResult;
import com.ixvera.middleware.dirEntry.Queryparam;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.source.DataQuerier;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * This is the data access contract for business directories. Rows come back as maps keyed by the
 * business table's field names. A null dirItems means all items are queried, where the parameter
 * says so. The isTempData flag picks temporary data over formal data. getDirInfoData does not take
 * that flag, so its callers must pass the table name they want; DataSaveService.populate appends
 * "_TEMP" itself. Three exportData overloads are deprecated. New callers should use the overload
 * that takes ExportParam and OnExportAfter, which replaces the separate isExportPrivilege and
 * Input arguments. exportState and cancelExport both use the exporter ID of a running export. Both
 * isUnique overloads return true when the data is unique. validateSaveData returns a
 * ValidateResult, and callers check hasError() on it before writing.
 */
public interface DataCmsJService {
	
	/**
	 * 分页查询业务目录数据
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param dirItems
	 *            检索项集合 如果为null 则查询所有
	 * @param isTempData
	 *            是否为临时数据
	 * @param dataQuerier
	 *            数据构建器
	 * @param paramMap
	 *            参数Map
	 * @param userInfo
	 *            用户信息
	 * 
	 * @return QueryResult 查询结果集 Rows集合内每个Map对象的Key为 相应的业务表字段名称
	 */
	public QueryResult findDirInfoDataList(DirInfo dirInfo,
			Set<DirItem> dirItems, boolean isTempData, DataQuerier dataQuerier,
			Map<String, Object> paramMap,UserInfo userInfo) ;

	/**
	 * 分页查询业务目录数据
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param dirItems 
	 * 			检索项集合 如果为null 则查询所有
	 * @param dataQuerier
	 *            数据构建器
	 * @param query
	 *            数据Query
	 * @param userInfo
	 *            用户信息
	 * @param queryParam
	 *            查询参数config
	 * 
	 * @return QueryResult 查询结果集 Rows集合内每个Map对象的Key为 相应的业务表字段名称
	 */
	public QueryResult findDirInfoDataList(DirInfo dirInfo,
			Set<DirItem> dirItems, DataQuerier dataQuerier, DataQuery query,UserInfo userInfo,Queryparam queryParam);
	
	/**
	 * 根据条件查询业务目录数据
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param dirItems
	 *            检索项集合 如果为null 则查询所有
	 * @param dataQuerier
	 *            数据构建器
	 * @param query
	 *            数据Query
	 * @param userInfo
	 *            用户信息
	 * @param queryParam
	 *            查询参数config
	 * 
	 * @return List 查询结果集 每个Map对象的Key为 相应的业务表字段名称
	 */
	public List<Map<String, Object>> findDirInfoDataForList(DirInfo dirInfo,
			Set<DirItem> dirItems, DataQuerier dataQuerier, DataQuery query,UserInfo userInfo,Queryparam queryParam);

	/**
	 * 统计业务目录数据
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param dirItems
	 *            检索项集合
	 * @param isTempData
	 *            是否为临时数据
	 * @param queryBuilder
	 *            数据构建器
	 * @param param
	 *            参数Map
	 * @param userInfo
	 *            用户信息
	 * 
	 * @return Integer 数据总数
	 */
	public int countDirInfoData(DirInfo dirInfo,
			Set<DirItem> dirItems, boolean isTempData,DataQuerier queryBuilder,Map<String, Object> param
			,UserInfo userInfo);

	/**
	 * 根据ID查询业务目录中的一条数据，只查询业务表中的数据 不包括文件 索引等数据
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param id
	 *            数据ID
	 * @param isTempData
	 *            是否为临时数据
	 * @param queryBuilder
	 *            数据构建器
	 * 
	 * @return Map<String, Object>
	 */
	public Map<String, Object> findDirInfoDataById(DirInfo dirInfo,
			String id, boolean isTempData,DataQuerier queryBuilder);

	/**
	 * 从查询条件获取业务数据
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param paramMap
	 *            查询参数
	 * @param dataQuerier
	 *            数据构建器
	 * @param userInfo
	 *            用户信息
	 * @return
	 */
	public List<Map<String, Object>> getYwDatas(DirInfo dirInfo,
			Map<String, Object> paramMap, DataQuerier dataQuerier,UserInfo userInfo);

	/**
	 * 根据表名和Id获取业务数据 不check isTempData
	 * 
	 * @param tableName
	 *            tableName
	 * @param id
	 *            数据ID
	 * @return
	 */
	public Map<String, Object> getDirInfoData(String tableName, String id);
	
	/**
	 * 根据表名、Id和version获取业务历史数据
	 * 
	 * @param tableName
	 *            tableName
	 * @param id
	 *            数据ID
	 * @param version
	 *            版本
	 * @return
	 */
	public Map<String, Object> getDirInfoHistData(String tableName, String id, Integer version);

	/**
	 * 导入模板下载
	 * 
	 * @param dirInfoId
	 *            目录编码
	 * @param response
	 * @param request
	 */
	public void downloadModel(String dirInfoId, HttpServletResponse response,HttpServletRequest request);

	/**
	 * 导入数据
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param file
	 *            文件对象
	 * @param response
	 * @param request
	 */
	public void saveImportData(DirInfo dirInfo, MultipartFile file,
			HttpServletResponse response, HttpServletRequest request);

	/**
	 * 获取读取数据状态
	 * 
	 * @param fileId
	 *            文件ID
	 * @return
	 */
	public ReadinStatus importState(String fileId);

	/**
	 * 导出数据(@deprecated) 在新版本中请使用{@link DataCmsJService#exportData(DirInfo, Set, boolean, DataQuerier, HttpServletResponse, HttpServletRequest, Map, UserInfo, ExportParam, OnExportAfter)}
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param dirItems
	 *            检索项集合
	 * @param isTempData
	 *            是否临时数据
	 * @param dataQuerier
	 *            数据构建器
	 * @param response
	 * @param request
	 * 
	 */
	@Deprecated
	public void exportData(DirInfo dirInfo, Set<DirItem> dirItems,
			boolean isTempData, DataQuerier dataQuerier,
			HttpServletResponse response, HttpServletRequest request);

	/**
	 * 导出数据 多个目录数据 不同版本导出 包括模板设计 支持不同版本导出(@deprecated) 
	 * 在新版本中请使用{@link DataCmsJService#exportData(DirInfo, Set, boolean, DataQuerier, HttpServletResponse, HttpServletRequest, Map, UserInfo, ExportParam, OnExportAfter)}
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param dirItems
	 *            检索项
	 * @param isTempData
	 *            是否临时数据
	 * @param dataQuerier
	 *            数据构建器
	 * @param response
	 *            {@link HttpServletResponse}
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param isExportPrivilege
	 *            是否导出数据过滤权限
	 * @param onExportAfter
	 *            {@link OnExportAfter}
	 * @param input
	 *            传入数据
	 */
	@Deprecated
	public void exportData(DirInfo dirInfo, Set<DirItem> dirItems,
			boolean isTempData, DataQuerier dataQuerier,
			HttpServletResponse response, HttpServletRequest request, boolean isExportPrivilege,
			OnExportAfter onExportAfter,Input input);
	
	/**
	 * 导出数据 多个目录数据 不同版本导出 包括模板设计 支持不同版本导出(@deprecated)
	 * 在新版本中请使用 {@link DataCmsJService#exportData(DirInfo, Set, boolean, DataQuerier, HttpServletResponse, HttpServletRequest, Map, UserInfo, ExportParam, OnExportAfter)}
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param dirItems
	 *            检索项
	 * @param isTempData
	 *            是否临时数据
	 * @param dataQuerier
	 *            数据构建器
	 * @param response
	 *            {@link HttpServletResponse}
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param paramMap
	 *            参数Map
	 * @param userInfo
	 *            用户信息
	 * @param isExportPrivilege
	 *            是否导出数据过滤权限
	 * @param onExportAfter
	 *            {@link OnExportAfter}
	 * @param input
	 *            传入数据
	 */
	@Deprecated
	public void exportData(DirInfo dirInfo, Set<DirItem> dirItems,
			boolean isTempData, DataQuerier dataQuerier,
			HttpServletResponse response, HttpServletRequest request,
			Map<String, Object> paramMap,UserInfo userInfo, boolean isExportPrivilege,
			OnExportAfter onExportAfter,Input input);
	
	/**
	 * 导出数据 多个目录数据 不同版本导出 包括模板设计 支持不同版本导出
	 * 
	 * @param dirInfo
	 *            目录信息
	 * @param dirItems
	 *            检索项
	 * @param isTempData
	 *            是否临时数据
	 * @param dataQuerier
	 *            数据构建器
	 * @param response
	 *            {@link HttpServletResponse}
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param paramMap
	 *            参数Map
	 * @param userInfo
	 *            用户信息
	 * @param exportParam
	 *            导出参数
	 * @param onExportAfter
	 *            {@link OnExportAfter}
	 */
	public void exportData(DirInfo dirInfo, Set<DirItem> dirItems,
			boolean isTempData, DataQuerier dataQuerier,
			HttpServletResponse response, HttpServletRequest request,
			Map<String, Object> paramMap,UserInfo userInfo, ExportParam exportParam,OnExportAfter onExportAfter);

	/**
	 * 获取导出状态
	 * 
	 * @param exporterId
	 *            导出ID
	 * @return ExportStatus 导出状态对象
	 */
	public ExportStatus exportState(String exporterId);

	/**
	 * 取消导出
	 * 
	 * @param exporterId
	 *            导出ID
	 */
	public void cancelExport(String exporterId);
	
	/**
	 * 检查保存数据
	 * @param dirInfo	目录信息
	 * @param dirItems	目录项列表
	 * @param dataMap	数据Map
	 * @param isTempData	是否为临时数据
	 * @return	{@link ValidateResult ValidateResult}
	 */
	public ValidateResult validateSaveData(AbstractDirInfo dirInfo,Set<? extends AbstractDirItem> dirItems,Map<String, Object> dataMap,boolean isTempData);
	
	/**
	 * 检验数据是否唯一
	 * @param dataMap	数据Map
	 * @param tableName		目录表名
	 * @param dirItem	{@link AbstractDirItem DirItem}
	 * @param isTempData	是否为临时数据
	 * @return	true-唯一；false-非唯一
	 */
	public boolean isUnique(Map<String, Object> dataMap,String tableName,AbstractDirItem dirItem,boolean isTempData);
	
	/**
	 * 校验数据是否唯一
	 * @param dataMap	数据Map
	 * @param tableName	目录表名
	 * @param dirItems	目录项
	 * @param isTempData	是否为临时数据
	 * @return	true-唯一；false-非唯一
	 */
	public boolean isUnique(Map<String, Object> dataMap,String tableName,List<AbstractDirItem> dirItems,boolean isTempData);
}
