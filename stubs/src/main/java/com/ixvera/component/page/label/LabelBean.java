/*
 * Stand-in for the platform's LabelBean: the html of a custom label and the cells it takes.
 */
package com.ixvera.component.page.label;

public class LabelBean {
	private String customLabel;
	private int cellNum;

	public String getCustomLabel() {
		return customLabel;
	}

	public void setCustomLabel(String customLabel) {
		this.customLabel = customLabel;
	}

	public int getCellNum() {
		return cellNum;
	}

	public void setCellNum(int cellNum) {
		this.cellNum = cellNum;
	}
}
