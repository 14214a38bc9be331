/*
 * Abstract base that gathers what a middleware-driven add, edit or view page needs into a
 * WareBean. getMiddlewareData resolves the WareDir for the current user, converts it to a DirInfo
 * and sorts its items. It then optionally loads and formats the record named by ywId, or fills
 * defaults for a new one. After that it builds custom labels and dictionaries, hides list and
 * query columns, loads form groups and hands the bean to the subclass hook customMiddleData. The
 * request parameters ywId, isEditForm, isViewForm, isLoadDict, isFormatData and customQueryForm
 * decide which steps run. The two queriers carry no injection annotation and are set through
 * setters; getDataQuerier picks one by query type.
 */
package com.ixvera.middleware.jservice;

import com.ixvera.bdc.client.BigDataQuerier;
import com.ixvera.commons.utils.AssistUtils;
import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.jservice.DataAuthHolder;
import com.ixvera.component.page.label.CustomLabel;
import com.ixvera.component.page.label.LabelBean;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.dirInfo.holder.DictTranslate;
import com.ixvera.dirInfo.holder.DirItemHolder;
import com.ixvera.framework.cas.UserSession;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.log.BizLogger;
import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.framework.utils.PinyinUtils;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.middleware.dirEntry.CustomLabelBean;
import com.ixvera.middleware.dirEntry.WareBean;
import com.ixvera.middleware.enums.WareEnum;
import com.ixvera.middleware.holder.DirEntityException;
import com.ixvera.mware.entity.WareCondition;
import com.ixvera.mware.entity.WareDir;
import com.ixvera.mware.entity.WareGroup;
import com.ixvera.mware.entity.WareItem;
import com.ixvera.mware.queryApi.WareConditionQueryApi;
import com.ixvera.mware.queryApi.WareGroupQueryApi;
import com.ixvera.platform.dict.domain.Dict;
import com.ixvera.query.source.DataQuerier;
import com.ixvera.query.source.jdbc.JdbcQuerier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

/**
 * 功能 资源中间件数据服务
 */
public abstract class MiddlewareData {
	
	@Resource(name="middlewareJServiceImpl")
	protected MiddlewareJService middlewareJService;
	@Resource(name="dataCmsJServiceImpl")
	protected DataCmsJService dataCmsJService;
	@Resource(name="dictTranslate")
	protected DictTranslate dictTranslate;
	@Resource(name="wareGroupQueryApi")
	protected WareGroupQueryApi wareGroupQueryApi;
	@Resource(name="wareConditionQueryApi")
	protected WareConditionQueryApi wareConditionQueryApi;
	@Resource(name="dataAuthHolder")
	protected DataAuthHolder dataAuthHolder;
	
	protected BigDataQuerier bigDataQuerier;
	protected JdbcQuerier jdbcQuerier;
	
	/**
	 * A viewSql equal to this marker is treated like having no view SQL when choosing the DirInfo
	 * to query.
	 */
	protected final String clobFlag="<CLOB>";

	/**
	 * 功能 自定义组装数据
	 * 描述 自定义组装中间件数据
	 * 案例 
	 * 1. this.customMiddleData(request, wareBean);
	 * @param request HTTP请求
	 * @param wareBean 中间件数据对象
	 */
	protected abstract void customMiddleData(HttpServletRequest request, WareBean wareBean);
	
	/**
	 * 功能 获取WareBean对象
	 * 描述 获取WareBean对象,此对象是资源中间件所包含的内容
	 * 案例 
	 * 1. wareBeanData=this.getMiddlewareData(configCode, request);
	 * 2. add.fillin()
	 * 3. edit.fillin()
	 * 4. view.fillin()
	 * @param configCode 资源中间件编码
	 * @param request HTTP请求
	 * @return 中间件数据对象
	 * @throws BusinessException 业务异常
	 */
	public WareBean getMiddlewareData(String configCode,HttpServletRequest request) throws BusinessException {
		
		// A blank code is rejected before any lookup or user resolution.
		if(StringUtils.isBlank(configCode)){
			throw new BusinessException("资源中间件编码无效，请重新点击菜单进入页面");
		}
		
		WareBean wareBean=new WareBean();
		
		UserInfo userInfo=AssistUtils.getCurrUserInfo();
		WareDir wareDir=middlewareJService.getWareDir(configCode,userInfo);
		if(wareDir==null){
			throw new BusinessException("找不到编码为["+configCode+"]的资源中间件信息");
		}
		
		DirInfo dirInfo=null;
		try {
			//创建DirInfo对象
			dirInfo=middlewareJService.wareDirToDirInfo(wareDir,userInfo,WareEnum.customField);
		} catch (DirEntityException e) {
			e.printStackTrace();
			BizLogger.setExceptionLog(e);
			throw new BusinessException("同步目录信息项时出错");
		}
		
		//对资源目录项进行排序
		TreeSet<DirItem> dirItems=DirItemHolder.getSortDirItem(dirInfo.getDirItems());
		
		//获取字段授权信息
		Set<String> authItemIds=dataAuthHolder.getAuthItemIds(dirInfo, AssistUtils.getCurrUserInfo());
		
		Map<String, Object> dataMap=null;
		String ywId=request.getParameter("ywId");
		String isEditForm=request.getParameter("isEditForm");
		String isViewForm=request.getParameter("isViewForm");
		String isLoadDictStr=request.getParameter("isLoadDict");
		//dict解析
		boolean isLoadDict=(StringUtils.isBlank(isLoadDictStr) || "true".equalsIgnoreCase(isLoadDictStr));
		boolean isEdit=(StringUtils.isNotBlank(isEditForm) && "true".equalsIgnoreCase(isEditForm));
		boolean isView=(StringUtils.isNotBlank(isViewForm) && "true".equalsIgnoreCase(isViewForm));
		if(StringUtils.isNotBlank(ywId)){
			//获取业务数据
			DataQuerier dataQuerier=this.getDataQuerier(wareDir.getQueryType());
			DirInfo dirInfoData=null;
			try {
				// A real view SQL reuses the user DirInfo. Otherwise a second DirInfo built
				// without the user is used for the query.
				if(StringUtils.isNotBlank(wareDir.getViewSql()) && !clobFlag.equals(wareDir.getViewSql())){
					//视图不再重新创建
					dirInfoData=dirInfo;
				}else{
					dirInfoData=middlewareJService.wareDirToDirInfo(wareDir);
				}
				
				//查询数据库
				dataMap=dataCmsJService.findDirInfoDataById(dirInfoData, ywId, wareDir.isTempData(), dataQuerier);
			} catch (DirEntityException e) {
				e.printStackTrace();
				BizLogger.setExceptionLog(e);
				throw new BusinessException("同步目录信息项时出错");
			}
			
			// Edit requests receive the record unformatted; view and other requests get code
			// values translated through the dictionaries.
			if(!isEdit && dataMap!=null){
				String isFormatData=request.getParameter("isFormatData");
				Map<String, DirItem> authDirItemMap=null;
				// An absent or "0" isFormatData formats every directory item. Any other value
				// formats only the items this user may see in lists.
				if(StringUtils.isBlank(isFormatData) || "0".equals(isFormatData)){
					authDirItemMap=dataAuthHolder.createAllAuthDirItemMap(dirInfo.getDirItems());
				}else{
					Set<DirItem> authItems=dataAuthHolder.getListAuthDiritems(dirInfo, userInfo);
					authDirItemMap=DirItemHolder.getDirItemMapByFieldName(authItems);
				}
				
				Map<String, Map<String, String>> codeSetMap=dictTranslate.warpCodeSetMap(dirItems);
				dataAuthHolder.formatDataMap(dirInfo,authDirItemMap,null,dataMap,codeSetMap,false);
			}
			
			//外部传递的dirItem值
			for(AbstractDirItem dirItem : dirItems){
				if(StringUtils.isNotBlank(dirItem.getValue()) && dataMap!=null){
					dataMap.put(dirItem.getFieldName(), dirItem.getValue());
				}
			}
		}
		
		// This covers both a missing ywId and a ywId whose record was not found. The new record
		// gets a null ID and the session user and organization as editor.
		if(dataMap==null){
			dataMap=new HashMap<>();
			dataMap.put("ID", null);
			dataMap.put("EDITDEPT", UserSession.getOrgName());
			dataMap.put("EDITUSER", UserSession.getUserName());
			dataMap.put("EDITDEPT_ID", UserSession.getOrgId());
			dataMap.put("EDITUSER_ID", UserSession.getUserId());
		}
		
		Map<String, List<Dict>> dictMap=null;
		//查看的时候不加载子选项
		if(!isView && isLoadDict){
			dictMap=dictTranslate.warpCodeSetList(dirItems);
		}
		
		//组装自定义标签
		CustomLabelBean customLabelBean=null;
		CustomLabel customLabel=null;
		LabelBean labelBean=null;
		Map<String, CustomLabelBean> customLabelBeanMap=new HashMap<>();
		Map<String, WareItem> wareItemMap=DirItemHolder.getDirItemMapByFieldName(wareDir.getWareItems());
		WareItem wareItem=null;
		for(AbstractDirItem dirItem : dirItems){
			if(StringUtils.isNotBlank(dirItem.getCustomLabelCode())){
				customLabelBean=new CustomLabelBean();
				
				// A missing label bean aborts the whole build with a BusinessException.
				if(BeanRepository.containsBean(dirItem.getCustomLabelCode())==false){
					throw new BusinessException("找不到beanId为["+dirItem.getCustomLabelCode()+"]的自定义标签实现类");
				}
				
				customLabel=(CustomLabel)BeanRepository.getBean(dirItem.getCustomLabelCode());
				
				labelBean=customLabel.getIndexLabel(dirItem);
				if(labelBean!=null){
					customLabelBean.setIndexLabel(labelBean.getCustomLabel());
					customLabelBean.setCellNum(labelBean.getCellNum());
				}
				
				customLabelBean.setEditLabel(customLabel.getEditLabel(dirItem, dataMap));
				customLabelBean.setViewLabel(customLabel.getViewLabel(dirItem, dataMap));
				
				// Beans are keyed by label code, so items sharing a code keep only the last item's
				// labels.
				customLabelBeanMap.put(dirItem.getCustomLabelCode(), customLabelBean);
			}
			
			//当界面设置为列表隐藏时，表头字段不显示
			wareItem=wareItemMap.get(dirItem.getFieldName());
			// The hidden flags only switch a shown column ("1") off; they never turn a hidden one
			// on.
			if(wareItem!=null){
				if("1".equals(wareItem.getIsListHidden()) && "1".equals(dirItem.getIsList())){
					dirItem.setIsList("0");
				}
				if("1".equals(wareItem.getIsSearchHidden()) && "1".equals(dirItem.getIsQuery())){
					dirItem.setIsQuery("0");
				}
			}
			
			// extend1 holds the first-letter pinyin and the full pinyin of the item name,
			// separated by a comma.
			dirItem.setExtend1(PinyinUtils.converterToFirstSpell(dirItem.getItemName())+","+PinyinUtils.converterToSpell(dirItem.getItemName()));
		}
		
		//获取表单设置数据
		List<WareGroup> editWareGroups=null;
		List<WareGroup> viewWareGroups=null;
		
		// Group lists stay null unless their mode was requested.
		if(isEdit){
			editWareGroups=wareGroupQueryApi.getEditWareGroup(wareDir.getId(), userInfo.getRoleCodeSet());
		}
		if(isView){
			viewWareGroups=wareGroupQueryApi.getViewWareGroup(wareDir.getId(), userInfo.getRoleCodeSet());
		}
		
		String customQueryForm=request.getParameter("customQueryForm");
		if(StringUtils.isNotBlank(customQueryForm)){
			List<WareCondition> wareConditions=wareConditionQueryApi.getWareConditionByConfigCode(configCode,UserSession.getUserId());
			wareBean.setWareConditions(wareConditions);
		}
		
		//dirItems已单独放入wareBean
		dirInfo.setDirItems(null);
		
		wareBean.setDirInfo(dirInfo);
		wareBean.setDirItems(dirItems);
		wareBean.setDataMap(dataMap);
		wareBean.setAuthItemIds(authItemIds);
		wareBean.setEditDirGroups(editWareGroups);
		wareBean.setViewDirGroups(viewWareGroups);
		wareBean.setIsTempData(wareDir.isTempData());
		wareBean.setDictMap(dictMap);
		wareBean.setCustomLabelBeanMap(customLabelBeanMap);
		
		//自定义组装数据
		this.customMiddleData(request, wareBean);
		
		return wareBean;
	}
	
	/**
	 * 功能 获取查询分析类型
	 * 描述 获取查询分析类型
	 * 案例 
	 * 1. querier=this.getDataQuerier(queryType);
	 * @param queryType 查询类型
	 * @return 返回数据查询器
	 */
	protected DataQuerier getDataQuerier(String queryType){
		
		// Only this exact query type selects the big-data querier; a blank or any other value
		// falls back to jdbcQuerier.
		if(StringUtils.isNotBlank(queryType)){
			if("013109001001".equals(queryType)){
				return bigDataQuerier;
			}
		}
		return jdbcQuerier;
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
