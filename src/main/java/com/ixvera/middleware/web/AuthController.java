/*
 * Serves the login page: the login.cas request resolves to the JSP view /auth/login.jsp under the
 * auth view directory.
 */
package com.ixvera.middleware.web;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/auth/")
public class AuthController {
	
	private String pageIndex = "/auth/";
	
	
	@RequestMapping("login.cas")
	public String login(HttpServletRequest request) {
		return pageIndex +"login.jsp";
	}
	
}
