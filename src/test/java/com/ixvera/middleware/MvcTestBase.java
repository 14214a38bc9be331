/*
 * Base class for integration tests that start the real Spring context from applicationContext.xml
 * and call controllers through MockMvc. Each test gets a fresh MockMvc, and signIn sets the
 * account through a system property that the @After hook clears. Subclasses read JSON or text
 * responses, query the database with JdbcTemplate and add beans at runtime.
 */
package com.ixvera.middleware;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 测试基类：加载真实的 Spring 配置，通过 MockMvc 访问控制器；signIn 切换当前登录账号
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class MvcTestBase {

	/**
	 * Base path of the CMS controller, for subclasses to build request URLs.
	 */
	protected static final String CMS = "/zygl/mwareCms";

	@Autowired
	protected WebApplicationContext context;

	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		// Rebuilt before each test, so no MockMvc state carries over from one test to the next.
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	@After
	public void signOut() {
		// Runs after every test, so a sign-in does not leak into the next test; without a sign-in,
		// the tests expect the admin user to apply.
		System.clearProperty("cas.account");
	}

	protected void signIn(String account) {
		// A JVM-wide system property: tests that sign in different accounts must not run in
		// parallel.
		System.setProperty("cas.account", account);
	}

	/** 执行请求并把应答解析为 JSON */
	protected JsonNode json(MockHttpServletRequestBuilder request) throws Exception {
		return new ObjectMapper().readTree(text(request));
	}

	protected String text(MockHttpServletRequestBuilder request) throws Exception {
		// The charset is passed explicitly because MockHttpServletResponse otherwise decodes as
		// ISO-8859-1, which would garble Chinese text.
		return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	protected JdbcTemplate jdbc() {
		// Uses the same "dataSource" bean as the application, so these queries see the rows the
		// services wrote.
		return new JdbcTemplate(context.getBean("dataSource", DataSource.class));
	}

	/** 注册测试用的 bean（如 PostRequestJservice、CustomDeskData 的实现） */
	protected void registerBean(String name, Object bean) {
		ConfigurableApplicationContext configurable = (ConfigurableApplicationContext) context;
		// Spring's test context is cached and shared between test classes, and registering the
		// same name twice throws. On a repeat call, the first bean stays and the argument is
		// ignored.
		if (!configurable.getBeanFactory().containsSingleton(name)) {
			configurable.getBeanFactory().registerSingleton(name, bean);
		}
	}
}
