/*
 * Stand-in for the platform's business logger: writes through java.util.logging.
 */
package com.ixvera.framework.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BizLogger {

	public static void error(Class<?> clazz, String message) {
		Logger.getLogger(clazz.getName()).severe(message);
	}

	public static void setExceptionLog(Throwable e) {
		Logger.getLogger(BizLogger.class.getName()).log(Level.SEVERE, e.getMessage(), e);
	}
}
