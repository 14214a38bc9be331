package com.ixvera.middleware.jservice;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.framework.commons.QueryResult;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.middleware.dirEntry.WareBean;
import com.ixvera.middleware.holder.DirEntityException;
import com.ixvera.mware.entity.WareDir;
import com.ixvera.platform.dict.domain.Dict;
import com.ixvera.platform.resource.domain.Resource;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 功能 资源中间件中目录的服务
 */
public interface MiddlewareJService {
	/**
	 * 功能 获取自定义过滤首页HTML
	 * 描述 获取自定义过滤首页HTML
	 * 案例 
	 * 1. MiddlewareJService.indexFillin("zc_jkjzt_test_02", request);
	 * @param configCode 资源中间件配置项编码
	 * @param request HTTP请求
	 * @return 返回首页HTML
	 * @throws DirEntityException 
	 */
	public String indexFillin(String configCode, HttpServletRequest request) throws DirEntityException;
	
	/**
	 * 功能 获取自定义过滤添加页面HTML
	 * 描述 获取自定义过滤添加页面HTML
	 * 案例 
	 * 1. MiddlewareJService.addFillin("zc_jkjzt_test_01", request);
	 * @param configCode 资源中间件配置项编码
	 * @param request HTTP请求
	 * @return 返回添加页面HTML
	 * @throws DirEntityException 
	 */
	public String addFillin(String configCode, HttpServletRequest request) throws DirEntityException;
	
	/**
	 * 功能 获取自定义过滤编辑页面HTML
	 * 描述 获取自定义过滤编辑页面HTML
	 * 案例 
	 * 1. MiddlewareJService.editFillin("zc_jkjzt_test_01", "1", request);
	 * @param configCode 资源中间件配置项编码
	 * @param dataId 参加数据业务ID
	 * @param request HTTP请求
	 * @return 返回编辑页面HTML
	 * @throws DirEntityException 
	 */
	public String editFillin(String configCode, String dataId, HttpServletRequest request) throws DirEntityException;
	
	/**
	 * 功能 获取自定义过滤查看页面HTML
	 * 描述 获取自定义过滤查看页面HTML
	 * 案例 
	 * 1. MiddlewareJService.viewFillin("zc_jkjzt_test_01", "1", request);
	 * @param configCode 资源中间件配置项编码
	 * @param dataId 参加数据业务ID
	 * @param request HTTP请求
	 * @return 返回查看页面HTML
	 * @throws DirEntityException 
	 */
	public String viewFillin(String configCode, String dataId, HttpServletRequest request) throws DirEntityException;
	
	/**
	 * 功能 获取资源中间件DirInfo
	 * 描述 获取资源中间件DirInfo
	 * 案例 
	 * 1. MiddlewareJService.getDirInfoDataList("zc_jkjzt_test_01", paramMap, userInfo);
	 * @param configCode 资源中间件配置项编码
	 * @param paramMap 查询参数
	 * @param userInfo 登录用户信息类
	 * @return 返回满足条件的业务数据列表
	 * @throws DirEntityException 
	 */
	public QueryResult getDirInfoDataList(String configCode, Map<String, Object> paramMap, UserInfo userInfo) throws DirEntityException;
	
	/**
	 * 功能 获取资源中间件DirInfo数量
	 * 描述 获取资源中间件DirInfo数量
	 * 案例 
	 * 1. MiddlewareJService.countDirInfoData("zc_jkjzt_test_01", paramMap, userInfo);
	 * @param configCode 资源中间件配置项编码
	 * @param paramMap 查询参数
	 * @param userInfo 登录用户信息类
	 * @return 返回满足条件的业务数据数量
	 * @throws DirEntityException 
	 */
	public int countDirInfoData(String configCode, Map<String, Object> paramMap, UserInfo userInfo) throws DirEntityException;
	
	/**
	 * 功能 自定义过滤列表HTML
	 * 描述 返回自定义的资源中间件WareBean对象
	 * 案例 
	 * 1. middlewardata = middlewareJService.getMiddlewareData("zc_jkjzt_test_01", request);
	 * @param configCode 资源中间件配置项编码
	 * @param request HTTP请求
	 * @return 返回自定义的资源中间件WareBean对象
	 * @throws BusinessException 业务异常
	 */
	public WareBean getMiddlewareData(String configCode,HttpServletRequest request) throws BusinessException;
	
	/**
	 * 功能 获取资源的子菜单
	 * 描述 获取资源的子菜单
	 * 案例
	 * 1. sonMenuList = middlewareJService.getSubMenus("600300000000");
	 * @param resCode 目录编码(父菜单资源编码)
	 * @return 返回子菜单列表
	 */
	public List<Resource> getSubMenus(String resCode);
	
	/**
	 * 功能 根据菜单资源编码获取菜单
	 * 描述 根据菜单资源编码获取菜单
	 * 案例
	 * 1. menu = middlewareJService.getMenuByResCode("600300000000");
	 * @param resCode 菜单资源编码
	 * @return 返回菜单资源
	 */
	public Resource getMenuByResCode(String resCode);
	
	/**
	 * 功能 资源中间件目录转换为资源目录
	 * 描述 将资源中间件目录转换为资源目录dirInfo
	 * 案例 
	 * 1. dirInfo = middlewareJService.wareDirToDirInfo(wareDir);
	 * @param wareDir 资源中间件目录
	 * @param enumsKey 额外的获取子表信息
	 * @return 资源目录
	 * @throws DirEntityException
	 */
	public DirInfo wareDirToDirInfo(WareDir wareDir,Enum<?>... enumsKey) throws DirEntityException;
	
	/**
	 * 功能 资源中间件目录转换为资源目录
	 * 描述 将资源中间件目录转换为资源目录dirInfo
	 * 案例 
	 * 1. dirInfo = middlewareJService.wareDirToDirInfo(wareDir,userInfo);
	 * @param wareDir 资源中间件目录
	 * @param userInfo 登录用户
	 * @param enumsKey 额外的获取子表信息
	 * @return 资源目录
	 * @throws DirEntityException
	 */
	public DirInfo wareDirToDirInfo(WareDir wareDir,UserInfo userInfo,Enum<?>... enumsKey) throws DirEntityException;
	
	/**
	 * 功能 获取资源中间件
	 * 描述 通过资源中间件项编码获取资源中间件
	 * 案例 
	 * 1. WareDir wareDir = middlewareJService.getWareDir("jzxmkgsjs",userInfo);
	 * @param configCode 资源中间件配置项编码
	 * @param userInfo 登录用户
	 * @return 返回资源中间件
	 */
	public WareDir getWareDir(String configCode,UserInfo userInfo);
	
	/**
	 * 功能 获取资源中间件
	 * 描述 通过资源中间件项编码获取资源中间件
	 * 案例 
	 * 1. WareDir wareDir = middlewareJService.getWareDirNoItem("jzxmkgsjs");
	 * @param configCode 资源中间件配置项编码
	 * @return 返回资源中间件
	 */
	public WareDir getWareDirNoItem(String configCode);
	
	/**
	 * 功能 根据资源中间件配置项获取数据字典
	 * 描述 根据资源中间件配置项获取数据字典
	 * 案例 
	 * 1. codeSetMap = middlewareJService.getCodeSetByConfigCode("ddcprylbk");
	 * @param configCode 资源中间件配置项编码
	 * @return 返回数据字典各混合
	 */
	public Map<String, List<Dict>> getCodeSetByConfigCode(String configCode) throws BusinessException;
}
