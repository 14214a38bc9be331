/*
 * Default MiddlewareData bean registered as defaultMiddlewareData; its customMiddleData hook is
 * empty, so it leaves the request and the WareBean unchanged.
 */
package com.ixvera.middleware.jservice.impl;

import com.ixvera.middleware.dirEntry.WareBean;
import com.ixvera.middleware.jservice.MiddlewareData;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;

/**
 * <p>middleware扩展的默认实现</p>
 * */
@Service("defaultMiddlewareData")
public class DefaultMiddlewareData extends MiddlewareData {

	@Override
	protected void customMiddleData(HttpServletRequest request, WareBean wareBean) {
		//默认不做处理，自定义时继承MiddlewareData并进行实现
	}

	
	
}
