/*
 * Stand-in for the platform's BeanRepository: static access to the Spring context.
 */
package com.ixvera.framework.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class BeanRepository implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static boolean containsBean(String name) {
		return name != null && context.containsBean(name);
	}

	/**
	 * The bean of that name, or null when there is none.
	 */
	public static Object getBean(String name) {
		return containsBean(name) ? context.getBean(name) : null;
	}
}
