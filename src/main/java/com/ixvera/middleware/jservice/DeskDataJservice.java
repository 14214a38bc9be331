/*
 * Builds desk summary entries (name, menu id, count) for an app and group. A DeskInfo gets an
 * entry only if its bean code passes the includeCode filter and the user holds a role linked to
 * its resource. Its count comes from the subclass's customDeskCount for one search way, otherwise
 * from a CustomDeskData bean looked up by bean code.
 */
package com.ixvera.middleware.jservice;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.framework.commons.query.Criteria;
import com.ixvera.framework.commons.query.Query;
import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.middleware.dirEntry.CustomDeskData;
import com.ixvera.middleware.dirEntry.DeskData;
import com.ixvera.middleware.holder.DirEntityException;
import com.ixvera.mware.entity.DeskInfo;
import com.ixvera.mware.queryApi.DeskInfoQueryApi;
import com.ixvera.platform.role.domain.Role;
import com.ixvera.platform.role.service.RoleService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.hibernate.sql.JoinType;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class DeskDataJservice {
	@Resource(name="deskInfoQueryApi")
	protected DeskInfoQueryApi deskInfoQueryApi;
	@Autowired
	protected RoleService roleService;
	@Resource(name="middlewareJServiceImpl")
	protected MiddlewareJService middlewareJService;
	protected List<String> includeCode=null;
	
	public List<DeskData> getDeskDataList(String appCode, String groupCode,UserInfo userInfo) {
		List<DeskData> deskDataList=new ArrayList<>();
		List<DeskInfo> deskInfos=deskInfoQueryApi.getDeskInfos(appCode, groupCode);
		if(deskInfos==null||deskInfos.size()==0)return deskDataList;
		int count=0;
		DeskData  deskData=null;
		for(DeskInfo deskInfo:deskInfos){
			if(this.isInclude(deskInfo.getBeanCode())&&this.isAuthorizeByCode(userInfo,deskInfo.getResId())){
				// Clears the role code set on the caller's own UserInfo before each count, so the
				// counter sees it unset.
				userInfo.setRoleCodeSet(null);
				try{
				// Any other search way falls to the bean named by getBeanCode, which must be a
				// CustomDeskData.
				if("013109008000".equals(deskInfo.getSearchWay())){
					count=this.customDeskCount(deskInfo, userInfo);
				}
				else{
					CustomDeskData customDeskData = (CustomDeskData) BeanRepository.getBean(deskInfo.getBeanCode());
					count=customDeskData.getDeskData(userInfo);
				}
				}catch (Exception e) {
					e.printStackTrace();
					count=0;
				}
				deskData=new DeskData();
				deskData.setCount(count);
				deskData.setItemName(deskInfo.getDeskName());
				deskData.setMenuId(deskInfo.getResId());
				deskDataList.add(deskData);
			}
		}
		
		return deskDataList;
	}
	protected abstract int customDeskCount(DeskInfo deskInfo, UserInfo userInfo) throws DirEntityException ;
	protected boolean isInclude(String  code){
		// A null or empty list turns the filter off, so every code passes.
		if(includeCode==null||includeCode.size()==0)return true;
		return includeCode.contains(code);
	}
	
	protected  boolean isAuthorizeByCode(UserInfo userInfo, String resId)  {
		// Counts the roles that are joined both to this user and to this resource. A single match
		// grants access.
		Query query = Query.create(Role.class);
		query.createAlias("users", "u", JoinType.LEFT_OUTER_JOIN);
		query.createAlias("resources", "r", JoinType.LEFT_OUTER_JOIN);
		query.add(Criteria.eq("u.id", userInfo.getUserId()));
		query.add(Criteria.eq("r.id", resId));
		int count = roleService.getRoles(query).getResultSize();
		if(count>0){
			return true;
		}
		return false;
	}
	public List<String> getIncludeCode() {
		return includeCode;
	}
	public void setIncludeCode(List<String> includeCode) {
		this.includeCode = includeCode;
	}
	
}
