/*
 * Handles a user's saved query conditions over JSON: add, update, delete, mark as default and list
 * by config code, plus clearing the entity-mapping cache. Each new record is tied to the session's
 * user id. Update, delete and default changes first load the stored record and compare its owner
 * with the session user. The write handlers catch any exception and report success or failure
 * through the same JsonBean.
 */
package com.ixvera.middleware.web;

import com.ixvera.commons.utils.AssistUtils;
import com.ixvera.framework.cas.UserSession;
import com.ixvera.framework.commons.QueryResult;
import com.ixvera.framework.commons.limit.Limit;
import com.ixvera.framework.json.DataGridBean;
import com.ixvera.framework.json.JsonBean;
import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.framework.web.WebUtilsBuff;
import com.ixvera.middleware.jservice.EntityMappingService;
import com.ixvera.mware.entity.WareCondition;
import com.ixvera.mware.queryApi.WareConditionQueryApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/zygl/mwareCms")
public class MwareCmsController extends AbstractController{

	/**
	 * Loads, saves, updates and deletes query conditions; every handler except cleanMapping goes
	 * through it.
	 */
	@Resource(name="wareConditionQueryApi") protected WareConditionQueryApi wareConditionQueryApi;
	
	@Resource(name="entityMappingService") private EntityMappingService entityMappingService ;
	
	/**
	 * 收藏查询条件。
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="/addCondition.do", method=RequestMethod.POST)
	public Object addCondition(WareCondition wareCondition , HttpServletRequest request, JsonBean jsonBean){
		try{
			// The owner comes from the session, overwriting any userId the client bound into the
			// form.
			wareCondition.setUserId(UserSession.getUserId());
			wareConditionQueryApi.saveCondition(wareCondition );
			jsonBean.setData(wareCondition);
			jsonBean.setMessage(true,"收藏成功");
		}catch (Exception e) {
			// Any exception is only printed to stderr; the client gets a false flag with a generic
			// message instead of an error status.
			e.printStackTrace();
			jsonBean.setMessage(false,"收藏失败");
		}
		return jsonBean;
	}
	
	/**
	 * 更新查询条件。
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="/updateCondition.do", method=RequestMethod.POST)
	public Object updateCondition(HttpServletRequest request, JsonBean jsonBean){
		try{
			// Reads all request parameters into a map so they can be copied onto the stored bean
			// below.
			Map<String,Object> dataMap = AssistUtils.parseRequest(request);
			String id = (String)dataMap.get("id");
			Assert.notNull(id, "id为空");
			// Loads the stored record first so that only the fields present in the request change
			// and the rest keep their saved values.
			WareCondition wareCondition = wareConditionQueryApi.getWareConditionById(id);
			// The owner is compared before any write; a missing record makes getUserId throw,
			// which also lands in the catch.
			Assert.isTrue(UserSession.getUserId().equals(wareCondition.getUserId()), "只能修改自己的查询条件");
			// Removed so that populate cannot move the record to another user after the ownership
			// check has passed.
			dataMap.remove("userId");
			// Copies each remaining map entry onto the bean property of the same name, so the id
			// entry is written back with the value it was loaded by.
			BeanUtils.populate(wareCondition, dataMap);
			wareConditionQueryApi.updateCondition(wareCondition );
			jsonBean.setData(wareCondition);
			jsonBean.setMessage(true,"更新成功");
		}catch (Exception e) {
			e.printStackTrace();
			jsonBean.setMessage(false,"更新失败");
		}
		return jsonBean;
	}
	
	/**
	 * 删除查询条件。
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="/deleteCondition.do", method=RequestMethod.POST)
	public Object deleteCondition(String id,HttpServletRequest request, JsonBean jsonBean){
		try{
			WareCondition wareCondition = wareConditionQueryApi.getWareConditionById(id);
			// A null lookup passes this check, so an unknown id still goes on to
			// deleteConditionById.
			Assert.isTrue(wareCondition == null || UserSession.getUserId().equals(wareCondition.getUserId()), "只能删除自己的查询条件");
			wareConditionQueryApi.deleteConditionById(id);
			jsonBean.setMessage(true,"删除成功");
		}catch (Exception e) {
			e.printStackTrace();
			jsonBean.setMessage(false,"删除失败");
		}
		return jsonBean;
	}
	
	/**
	 * 设置缺省查询条件。
	 * @param addId 设置为默认查询的方案
	 * @param removeId 移除默认查询的方案
	 * @param jsonBean
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="/addDefault.do", method=RequestMethod.POST)
	public Object addDefault(String addId,String removeId,HttpServletRequest request, JsonBean jsonBean){
		try{
			// Collects up to two changes so that both reach the store in one updateConditionList
			// call.
			List<WareCondition> wareConditions = new ArrayList<WareCondition>();
			// Either id may be blank, and with both blank an empty list is still sent; for example
			// addId=A and removeId=B set A's flag to "1" and B's to "0".
			if(StringUtils.isNotBlank(addId)){
				WareCondition wareCondition = wareConditionQueryApi.getWareConditionById(addId);
				Assert.isTrue(UserSession.getUserId().equals(wareCondition.getUserId()), "只能设置自己的查询条件");
				wareCondition.setIsDefault("1");
				wareConditions.add(wareCondition);
			}
			
			if(StringUtils.isNotBlank(removeId)){
				WareCondition wareCondition = wareConditionQueryApi.getWareConditionById(removeId);
				Assert.isTrue(UserSession.getUserId().equals(wareCondition.getUserId()), "只能设置自己的查询条件");
				wareCondition.setIsDefault("0");
				wareConditions.add(wareCondition);
			}
			
			wareConditionQueryApi.updateConditionList(wareConditions);
			jsonBean.setMessage(true,"保存成功");
		}catch (Exception e) {
			e.printStackTrace();
			jsonBean.setMessage(false,"保存失败");
		}
		return jsonBean;
	}
	
	/**
	 * 根据查询条件配置代码，获取当前用户的查询方案。
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="/getConditionList.do", method=RequestMethod.POST)
	public Object getConditionList(HttpServletRequest request, JsonBean jsonBean){
		// If configCode is absent, getParameter returns null and that null is passed to the
		// lookup.
		String configCode = request.getParameter("configCode");
		// The Limit built from the request is only attached to the result for the grid; the lookup
		// call never receives it.
		Limit limit = WebUtilsBuff.createLimit(request);
		QueryResult queryResult = new QueryResult();
		List<WareCondition> wareConditions = wareConditionQueryApi.getWareConditionByConfigCode(configCode,UserSession.getUserId());
		queryResult.setLimit(limit);
		queryResult.setResult(wareConditions);
		return  DataGridBean.create(queryResult);
	}
	
	
	/**
	 * 清除实体到Bean的映射的缓存
	 * @param request
	 * @param jsonBean
	 * @return
	 * @throws IOException
	 */
	@ResponseBody
	@RequestMapping(value="/cleanMapping.do")
	public Object cleanMapping(HttpServletRequest request, JsonBean jsonBean) throws IOException{
		// Reachable with any HTTP method, since the mapping sets none; the reply carries only a
		// message, with no success flag.
		entityMappingService.cleanCache();
		jsonBean.setMessage("实体映射缓存已清除。");
		return jsonBean;
	}
	
}
