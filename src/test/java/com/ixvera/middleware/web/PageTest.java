/*
 * Checks that page actions forward to their JSP and put the request attributes the views read. It
 * also checks the error page shown when the ware is unknown or a required ID or directory is
 * absent.
 */
package com.ixvera.middleware.web;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.middleware.MvcTestBase;

import org.junit.Test;

/**
 * 页面跳转：每个页面转到它的 JSP，并带上控制器放入请求的属性
 */
public class PageTest extends MvcTestBase {

	@Test
	public void indexPageOfTheDemoWare() throws Exception {
		// resCode selects the menu, seen as subMenuId. listAction and jsCode are built from
		// configCode for the page script.
		mvc.perform(get(CMS + "/index.do").param("configCode", "demo_project").param("resCode", "600300000000"))
				.andExpect(forwardedUrl("/mware/data_index.jsp"))
				.andExpect(request().attribute("listAction", is("dirInfoDataList.do?configCode=demo_project")))
				.andExpect(request().attribute("jsCode", is("var configCode = 'demo_project';")))
				.andExpect(request().attribute("subMenuId", is("res-demo")))
				.andExpect(request().attribute("configCode", is("demo_project")));
	}

	@Test
	public void formPagesOfARecord() throws Exception {
		mvc.perform(get(CMS + "/addDirInfoData.do").param("configCode", "demo_project"))
				.andExpect(forwardedUrl("/mware/data_edit.jsp"))
				.andExpect(request().attribute("addAction", is("addDirInfoData.do?configCode=demo_project")));
		// Editing an existing record forwards to the same JSP as adding one, with the id attribute
		// set.
		mvc.perform(get(CMS + "/updateDirInfoData.do").param("configCode", "demo_project").param("id", "demo-p001"))
				.andExpect(forwardedUrl("/mware/data_edit.jsp"))
				.andExpect(request().attribute("id", is("demo-p001")));
		mvc.perform(get(CMS + "/viewDirInfoData.do").param("configCode", "demo_project").param("id", "demo-p001"))
				.andExpect(forwardedUrl("/mware/data_view.jsp"));
	}

	@Test
	public void unknownWareOrMissingIdShowsTheErrorPage() throws Exception {
		// Errors forward to /error.jsp with the message in the errors attribute instead of setting
		// a status code.
		mvc.perform(get(CMS + "/index.do").param("configCode", "no_such_ware"))
				.andExpect(forwardedUrl("/error.jsp"))
				.andExpect(request().attribute("errors", is("没有编码为[no_such_ware]的资源中间件信息")));
		mvc.perform(get(CMS + "/viewDirInfoData.do").param("configCode", "demo_project"))
				.andExpect(forwardedUrl("/error.jsp"))
				.andExpect(request().attribute("errors", is("业务主键为空")));
		// Without dirInfoId there is no directory to show, so the import page goes to the error
		// page.
		mvc.perform(get(CMS + "/importData.do")).andExpect(forwardedUrl("/error.jsp"));
	}

	@Test
	public void otherPages() throws Exception {
		mvc.perform(get(CMS + "/platmain.do")).andExpect(forwardedUrl("/mware/data_main.jsp"));
		// With a directory ID the import page receives the DirInfo object itself, whose name 项目信息
		// is also the name of the export zip entries.
		mvc.perform(get(CMS + "/importData.do").param("dirInfoId", "dir-demo"))
				.andExpect(forwardedUrl("/mware/data_inport.jsp"))
				.andExpect(result -> assertEquals("项目信息", ((DirInfo) result.getRequest().getAttribute("dirInfo")).getDirName()));
		mvc.perform(get(CMS + "/deskInfoView.do").param("appCode", "APP_DEMO"))
				.andExpect(forwardedUrl("/mware/desktop.jsp"))
				.andExpect(request().attribute("appCode", is("APP_DEMO")));
		// The login and upload views sit outside the CMS prefix.
		mvc.perform(get("/auth/login.cas")).andExpect(forwardedUrl("/auth/login.jsp"));
		mvc.perform(get("/mwareCms/upload/uploadView.do")).andExpect(forwardedUrl("/upload.jsp"));
	}
}
