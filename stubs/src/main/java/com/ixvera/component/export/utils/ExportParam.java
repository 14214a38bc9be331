/*
 * Stand-in for the platform's ExportParam: the options of one export call.
 */
package com.ixvera.component.export.utils;

import com.ixvera.middleware.dirEntry.Input;

public class ExportParam {
	private boolean dataAuth;
	private String formatBeanId;
	private Input input;

	public void setDataAuth(boolean dataAuth) {
		this.dataAuth = dataAuth;
	}

	public void setFormatBeanId(String formatBeanId) {
		this.formatBeanId = formatBeanId;
	}

	public Input getInput() {
		return input;
	}

	public void setInput(Input input) {
		this.input = input;
	}
}
