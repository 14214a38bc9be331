/*
 * Backs the resource middleware pages and their data. The four fill-in methods copy request
 * parameters, a WareDir's action URLs, its page script and a session snapshot into request
 * attributes, then return the JSP path to render. The data methods resolve a role-aware WareDir
 * and turn it into a DirInfo whose items and optional view SQL come from that configuration. They
 * then pick a JDBC or big-data querier and hand listing or counting to DataCmsJService.
 * getCodeSetByConfigCode reuses the same getWareDir and wareDirToDirInfo path to build dictionary
 * lists for the sorted items.
 */
package com.ixvera.middleware.jservice.impl;

import com.ixvera.bdc.client.BigDataQuerier;
import com.ixvera.commons.utils.AssistUtils;
import com.ixvera.commons.utils.UserInfo;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.dirInfo.enums.ZygxEnums;
import com.ixvera.dirInfo.holder.DictTranslate;
import com.ixvera.dirInfo.holder.DirItemHolder;
import com.ixvera.dirInfo.queryApi.DirInfoQueryApi;
import com.ixvera.framework.cas.UserSession;
import com.ixvera.framework.commons.QueryResult;
import com.ixvera.framework.commons.query.Criteria;
import com.ixvera.framework.commons.query.Query;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.log.BizLogger;
import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.middleware.dirEntry.WareBean;
import com.ixvera.middleware.enums.WareEnum;
import com.ixvera.middleware.holder.DirEntityException;
import com.ixvera.middleware.holder.DirItemBeanUtils;
import com.ixvera.middleware.holder.dataRule.DataRuleHolder;
import com.ixvera.middleware.holder.dataRule.PatternUtils;
import com.ixvera.middleware.jservice.DataCmsJService;
import com.ixvera.middleware.jservice.MiddlewareData;
import com.ixvera.middleware.jservice.MiddlewareJService;
import com.ixvera.mware.entity.WareDir;
import com.ixvera.mware.queryApi.WareDirQueryApi;
import com.ixvera.platform.dict.domain.Dict;
import com.ixvera.platform.resource.service.ResourceService;
import com.ixvera.query.source.DataQuerier;
import com.ixvera.query.source.jdbc.JdbcQuerier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("middlewareJServiceImpl")
public class MiddlewareJServiceImpl implements MiddlewareJService {

	@Resource(name = "wareDirQueryApi")
	protected WareDirQueryApi wareDirQueryApi;

	@Resource(name = "dirInfoQueryApi")
	protected DirInfoQueryApi dirInfoQueryApi;

	@Resource(name = "dataCmsJServiceImpl")
	protected DataCmsJService dataCmsJService;

	/** jdbc查询特征 **/
	protected JdbcQuerier jdbcQuerier;
	/** BigData查询特征 **/
	protected BigDataQuerier bigDataQuerier;

	@Autowired
	protected ResourceService resourceService;

	/**
	 * Resolves to DefaultMiddlewareData, whose customMiddleData hook does nothing;
	 * getMiddlewareData only delegates to this bean.
	 */
	@Resource(name = "defaultMiddlewareData")
	protected MiddlewareData middlewareData;

	@Resource(name = "dictTranslate")
	protected DictTranslate dictTranslate;

	/**
	 * Separates a config code from an optional role list, e.g. "cfg:r1|r2".
	 */
	protected final String join = ":";
	/**
	 * A stored page script or view SQL equal to this marker is treated the same as an empty value.
	 */
	protected final String clobFlag = "<CLOB>";

	@Override
	public String indexFillin(String configCode, HttpServletRequest request) throws DirEntityException {
		// Copies every parsed request parameter into attributes first, so they are already set
		// even if a later lookup fails.
		setRequest(request);
		// An optional resCode names the calling menu; its id is published as subMenuId, and an
		// unknown code leaves the attribute unset.
		String resCode = request.getParameter("resCode");
		if (StringUtils.isNotBlank(resCode)) {
			Query query = Query.create(com.ixvera.platform.resource.domain.Resource.class);
			query.add(Criteria.eq("resCode", resCode));
			com.ixvera.platform.resource.domain.Resource resource = (com.ixvera.platform.resource.domain.Resource) resourceService
					.getResource(query).getFirstResult();
			if (resource != null) {
				request.setAttribute("subMenuId", resource.getId());
			}
		}
		// Uses the role-free lookup: only the part before ':' selects the configuration, so page
		// routing does not depend on roles.
		WareDir wareDir = getWareDirNoItem(configCode);
		Assert.notNull(wareDir, "没有编码为[" + configCode + "]的资源中间件信息");
		request.setAttribute("listAction", wareDir.getListAction());
		request.setAttribute("addAction", wareDir.getAddAction());
		request.setAttribute("updateAction", wareDir.getUpdateAction());
		String jsCode = wareDir.getIndexJsScript();
		// A blank or marker-only script becomes "" so the page never receives the marker text.
		if (StringUtils.isBlank(jsCode) || clobFlag.equals(jsCode)) {
			jsCode = "";
		}
		request.setAttribute("jsCode", jsCode);
		request.setAttribute("sessionScope", getSession());

		// A configured page path gets a leading slash when it has none, e.g. "custom/list.jsp"
		// becomes "/custom/list.jsp"; with no path the built-in index page is returned.
		String indexCode = wareDir.getIndexCode();
		if (StringUtils.isNotBlank(indexCode)) {
			if (!indexCode.startsWith("/")) {
				indexCode = "/" + indexCode;
			}
			return indexCode;
		}
		return "/mware/data_index.jsp";
	}

	@Override
	public String addFillin(String configCode, HttpServletRequest request) throws DirEntityException {
		// Same flow as indexFillin without the resCode menu lookup, using the edit script and edit
		// page.
		setRequest(request);
		WareDir wareDir = getWareDirNoItem(configCode);
		Assert.notNull(wareDir, "没有编码为[" + configCode + "]的资源中间件信息");
		request.setAttribute("listAction", wareDir.getListAction());
		request.setAttribute("addAction", wareDir.getAddAction());
		request.setAttribute("updateAction", wareDir.getUpdateAction());
		String jsCode = wareDir.getEditJsScript();
		if (StringUtils.isBlank(jsCode) || clobFlag.equals(jsCode)) {
			jsCode = "";
		}
		request.setAttribute("jsCode", jsCode);
		request.setAttribute("sessionScope", getSession());

		String editCode = wareDir.getEditCode();
		if (StringUtils.isNotBlank(editCode)) {
			if (!editCode.startsWith("/")) {
				editCode = "/" + editCode;
			}
			return editCode;
		}
		return "/mware/data_edit.jsp";
	}

	@Override
	public String editFillin(String configCode, String id, HttpServletRequest request) throws DirEntityException {
		// Same as addFillin, but it also requires a non-null business id, which is not otherwise
		// used here.
		setRequest(request);
		WareDir wareDir = getWareDirNoItem(configCode);
		Assert.notNull(wareDir, "没有编码为[" + configCode + "]的资源中间件信息");
		Assert.notNull(id, "业务主键为空");
		request.setAttribute("listAction", wareDir.getListAction());
		request.setAttribute("addAction", wareDir.getAddAction());
		request.setAttribute("updateAction", wareDir.getUpdateAction());
		String jsCode = wareDir.getEditJsScript();
		if (StringUtils.isBlank(jsCode) || clobFlag.equals(jsCode)) {
			jsCode = "";
		}
		request.setAttribute("jsCode", jsCode);
		request.setAttribute("sessionScope", getSession());

		String editCode = wareDir.getEditCode();
		if (StringUtils.isNotBlank(editCode)) {
			if (!editCode.startsWith("/")) {
				editCode = "/" + editCode;
			}
			return editCode;
		}
		return "/mware/data_edit.jsp";
	}

	@Override
	public String viewFillin(String configCode, String id, HttpServletRequest request) throws DirEntityException {
		// Unlike the edit path, this publishes no action URLs, only the view script, the session
		// snapshot and the view page.
		setRequest(request);
		WareDir wareDir = getWareDirNoItem(configCode);
		Assert.notNull(wareDir, "没有编码为[" + configCode + "]的资源中间件信息");
		Assert.notNull(id, "业务主键为空");
		String jsCode = wareDir.getViewJsScript();
		if (StringUtils.isBlank(jsCode) || clobFlag.equals(jsCode)) {
			jsCode = "";
		}
		request.setAttribute("jsCode", jsCode);
		request.setAttribute("sessionScope", getSession());

		String viewCode = wareDir.getViewCode();
		if (StringUtils.isNotBlank(viewCode)) {
			if (!viewCode.startsWith("/")) {
				viewCode = "/" + viewCode;
			}
			return viewCode;
		}
		return "/mware/data_view.jsp";
	}

	@Override
	public QueryResult getDirInfoDataList(String configCode, Map<String, Object> searchMap, UserInfo userInfo)
			throws DirEntityException {
		// Role-aware lookup: roles appended after ':' and the user's own roles together choose the
		// configuration.
		WareDir wareDir = getWareDir(configCode, userInfo);
		Assert.notNull(wareDir, "找不到编码为[" + configCode + "]的表单个性化配置信息");
		// The WareEnum.customField flag is passed through to DirItemBeanUtils.ayncDirItems when
		// the items are synced.
		DirInfo dirInfo = wareDirToDirInfo(wareDir, userInfo, WareEnum.customField);
		DataQuerier dataQuerier = getDataQuerier(wareDir.getQueryType());
		// Writes the configuration's rule code into the caller's searchMap, so the map changes
		// with this call and a reused map carries the last ruleCode.
		searchMap.put("ruleCode", wareDir.getRuleCode());
		QueryResult queryResult = dataCmsJService.findDirInfoDataList(dirInfo, dirInfo.getDirItems(),
				wareDir.isTempData(), dataQuerier, searchMap, userInfo);
		return queryResult;
	}

	@Override
	public int countDirInfoData(String configCode, Map<String, Object> searchMap, UserInfo userInfo)
			throws DirEntityException {
		// Mirrors getDirInfoDataList step for step, but asks DataCmsJService for a count instead
		// of rows.
		WareDir wareDir = getWareDir(configCode, userInfo);
		Assert.notNull(wareDir, "找不到编码为[" + configCode + "]的表单个性化配置信息");
		DirInfo dirInfo = wareDirToDirInfo(wareDir, userInfo, WareEnum.customField);
		DataQuerier dataQuerier = getDataQuerier(wareDir.getQueryType());
		searchMap.put("ruleCode", wareDir.getRuleCode());
		int count = dataCmsJService.countDirInfoData(dirInfo, dirInfo.getDirItems(), wareDir.isTempData(), dataQuerier,
				searchMap, userInfo);
		return count;
	}

	@Override
	public WareBean getMiddlewareData(String configCode, HttpServletRequest request) throws BusinessException {
		return middlewareData.getMiddlewareData(configCode, request);
	}

	/**
	 * 当前登录用户的会话信息
	 */
	private Map<String, String> getSession() {
		// Snapshot of the logged-in user's id, name, email and organization fields from
		// UserSession, published to the page as sessionScope.
		Map<String, String> session = new HashMap<String, String>();
		session.put(UserSession.USER_ID, UserSession.getUserId());
		session.put(UserSession.USER_NAME, UserSession.getUserName());
		session.put(UserSession.USER_EMAIL, UserSession.getEmail());

		session.put(UserSession.USER_ORG_ID, UserSession.getOrgId());
		session.put(UserSession.USER_ORG_CODE, UserSession.getOrgCode());
		session.put(UserSession.USER_ORG_LEVEL_CODE, UserSession.getOrgLevelCode());
		session.put(UserSession.USER_ORG_NAME, UserSession.getOrgName());
		session.put(UserSession.USER_ORG_ORGANIZATION_CODE, UserSession.getOrganizationCode());
		return session;
	}

	/**
	 * 获取子菜单
	 */
	@Override
	public List<com.ixvera.platform.resource.domain.Resource> getSubMenus(String menuId) {
		List<com.ixvera.platform.resource.domain.Resource> subMenus = resourceService.getSubMenu(menuId,
				UserSession.getUserId());
		// A null or empty result becomes an empty list so callers need no null check; otherwise
		// the returned list is sorted in place by Resource's natural order.
		if (subMenus == null || subMenus.size() == 0) {
			subMenus = new ArrayList<com.ixvera.platform.resource.domain.Resource>(0);
		} else {
			Collections.sort(subMenus);
		}
		return subMenus;
	}

	@Override
	public com.ixvera.platform.resource.domain.Resource getMenuByResCode(String resCode) {
		// Takes only the first Resource whose resCode matches; further matches are ignored.
		Query query = Query.create(com.ixvera.platform.resource.domain.Resource.class);
		query.add(Criteria.eq("resCode", resCode));
		com.ixvera.platform.resource.domain.Resource menu = (com.ixvera.platform.resource.domain.Resource) resourceService
				.getResource(query).getFirstResult();
		return menu;
	}

	@Override
	public DirInfo wareDirToDirInfo(WareDir wareDir, Enum<?>... enums) throws DirEntityException {
		// Convenience overload that takes the user from the current context and runs the same
		// conversion.
		UserInfo userInfo = AssistUtils.getCurrUserInfo();
		return this.wareDirToDirInfo(wareDir, userInfo, enums);
	}

	@Override
	public DirInfo wareDirToDirInfo(WareDir wareDir, UserInfo userInfo, Enum<?>... enums) throws DirEntityException {
		// Loads the directory together with its items; a missing directory is raised as an error
		// rather than returned as an empty result.
		DirInfo dirInfo = dirInfoQueryApi.getDirInfoByCode(wareDir.getDirCode(), ZygxEnums.dirItems);
		if (dirInfo == null) {
			throw new DirEntityException("对应目录信息不存在");
		}
		// Syncs the directory items with the configuration, passing the enum flags through.
		DirItemBeanUtils.ayncDirItems(wareDir, dirInfo, enums);
		// When view SQL is set, it replaces the directory's table: after rule substitution the SQL
		// is wrapped in parentheses, so "select a from t" becomes "(select a from t)" and is
		// queried as a derived table.
		if (StringUtils.isNotBlank(wareDir.getViewSql()) && !clobFlag.equals(wareDir.getViewSql())) {
			Map<String, String> rulePattern = PatternUtils.getPatternMap(userInfo);
			String viewSql = wareDir.getViewSql();
			// 数据规则：先替换自定义规则，再替换通用规则
			viewSql = DirItemBeanUtils.patternRuleCustom(viewSql, userInfo);
			viewSql = DataRuleHolder.patternRule(viewSql, rulePattern);
			dirInfo.setTableName("(" + viewSql + ")");
		}
		return dirInfo;
	}

	@Override
	public WareDir getWareDir(String configCode, UserInfo userInfo) {
		// Starts from the user's stored roles and adds any roles named in the config code, e.g.
		// "cfg:r1|r2" looks up "cfg" with r1 and r2 added.
		Set<String> roleCodes = AssistUtils.getUserRoles(userInfo.getUserId());
		if (configCode.indexOf(join) > -1) {
			// The -1 limit keeps a trailing empty part: without it, "cfg:" would split into one
			// element and codes[1] would fail; with it, the empty role string is skipped by the
			// blank check.
			String[] codes = configCode.split(join, -1);
			configCode = codes[0];
			String role = codes[1];
			if (StringUtils.isNotBlank(role)) {
				for (String roleCode : role.split("\\|")) {
					roleCodes.add(roleCode);
				}
			}
		}
		// Roles already on the userInfo are merged in too, and the merged set is stored back on
		// it, so the caller's userInfo keeps these extra roles afterwards.
		if (userInfo.getRoleCodeSet() != null && userInfo.getRoleCodeSet().size() > 0) {
			roleCodes.addAll(userInfo.getRoleCodeSet());
		}
		userInfo.setRoleCodeSet(roleCodes);
		// 按角色查询配置
		WareDir wareDir = wareDirQueryApi.getWareDirByConfigCode(configCode, true, roleCodes);
		return wareDir;
	}

	@Override
	public WareDir getWareDirNoItem(String configCode) {
		if (configCode.indexOf(join) > -1) {
			// Keeps only the part before the first ':'; any role suffix is ignored by this lookup.
			String[] codes = configCode.split(join);
			configCode = codes[0];
		}
		WareDir wareDir = wareDirQueryApi.getWareDirByConfigCode(configCode);
		return wareDir;
	}

	/**
	 * 按查询类型选择bigdata或jdbc查询
	 * 
	 * @param queryType
	 */
	protected DataQuerier getDataQuerier(String queryType) {
		// Only this one query-type code selects the big-data querier; a null, blank or any other
		// value falls back to JDBC.
		if (StringUtils.isNotBlank(queryType) && "013109001001".equals(queryType)) {
			return bigDataQuerier;
		}
		return jdbcQuerier;
	}

	/**
	 * 参数加入
	 * 
	 * @param request
	 */
	private void setRequest(HttpServletRequest request) {
		// Each parsed parameter becomes a request attribute under the same name, replacing any
		// attribute already stored under that name.
		Map<String, Object> params = AssistUtils.parseRequest(request);
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			request.setAttribute(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public Map<String, List<Dict>> getCodeSetByConfigCode(String configCode) throws BusinessException {
		// A blank code is rejected before any lookup, with a message asking the user to reopen the
		// page from the menu.
		if (StringUtils.isBlank(configCode)) {
			throw new BusinessException("资源中间件编码无效，请重新点击菜单进入页面");
		}
		UserInfo userInfo = AssistUtils.getCurrUserInfo();
		WareDir wareDir = getWareDir(configCode, userInfo);
		if (wareDir == null) {
			throw new BusinessException("找不到编码为[" + configCode + "]的资源中间件信息");
		}
		DirInfo dirInfo = null;
		// A sync failure is logged and rethrown as BusinessException, so callers deal with one
		// exception type.
		try {
			dirInfo = wareDirToDirInfo(wareDir, userInfo, WareEnum.customField);
		} catch (DirEntityException e) {
			e.printStackTrace();
			BizLogger.setExceptionLog(e);
			throw new BusinessException("同步目录信息项时出错");
		}
		// Items are sorted before translation, so the dictionary map is built from the ordered
		// item set.
		TreeSet<DirItem> dirItems = DirItemHolder.getSortDirItem(dirInfo.getDirItems());
		Map<String, List<Dict>> dictMap = dictTranslate.warpCodeSetList(dirItems);
		return dictMap;
	}

	/**
	 * The two queriers carry no injection annotation and are assigned only through these setters;
	 * getDataQuerier returns null for a querier that was never set.
	 */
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
