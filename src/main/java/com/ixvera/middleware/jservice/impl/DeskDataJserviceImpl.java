/*
 * Supplies the desk count for a DeskInfo by counting the records of the middleware configuration
 * named by the desk's bean code, with no search filter, for the given user.
 */
package com.ixvera.middleware.jservice.impl;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.middleware.holder.DirEntityException;
import com.ixvera.middleware.jservice.DeskDataJservice;
import com.ixvera.mware.entity.DeskInfo;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * <p>自定义部分实现</p>
 * */
@Service("deskDataJservice")
public class DeskDataJserviceImpl extends DeskDataJservice {

	//自定义桌面配置
	@Override
	protected int customDeskCount(DeskInfo deskInfo, UserInfo userInfo) throws DirEntityException {
		// An empty map applies no search filter, and a fresh map per call keeps calls from sharing
		// search entries.
		Map<String,Object> searchMap = new HashMap<String, Object>();
		int count = middlewareJService.countDirInfoData(deskInfo.getBeanCode(), searchMap, userInfo);
		return count;
	}

	
	
}
