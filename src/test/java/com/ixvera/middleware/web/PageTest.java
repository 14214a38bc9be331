package com.ixvera.middleware.web;

import static org.hamcrest.CoreMatchers.notNullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import com.ixvera.middleware.MvcTestBase;

import org.junit.Test;

/**
 * 页面跳转
 */
public class PageTest extends MvcTestBase {

	@Test
	public void indexPageOfTheDemoWare() throws Exception {
		mvc.perform(get(CMS + "/index.do").param("configCode", "demo_project"))
				.andExpect(forwardedUrl("/mware/data_index.jsp"))
				.andExpect(request().attribute("listAction", notNullValue()));
	}
}
