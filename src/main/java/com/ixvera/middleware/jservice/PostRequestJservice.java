package com.ixvera.middleware.jservice;

import com.ixvera.framework.json.JsonBean;
import com.ixvera.middleware.dirEntry.Input;

/**
 * 功能 获取请求后的结果服务
 * 描述 获取请求后的结果，供业务前台调用
 */
public interface PostRequestJservice {
	
	/**
	 * 功能 获取请求后的结果
	 * 描述 获取请求后的结果
	 * 案例 
	 * 1. jService.doExecute(input);
	 * @param input 输入参数
	 * @return 请求后的结果
	 */
	public JsonBean doExecute(Input input);
}
