/*
 * Serializable bean holding a cell number and three label strings, one each for index, edit and
 * view use; every field stays null or zero until its setter is called.
 */
package com.ixvera.middleware.dirEntry;

import java.io.Serializable;

public class CustomLabelBean implements Serializable {
	/**
	 * Fixed so serialized copies stay readable while the set of fields is unchanged.
	 */
	private static final long serialVersionUID = 6292596650820184047L;

	private int cellNum;
	private String indexLabel;
	private String editLabel;
	private String viewLabel;
	public int getCellNum() {
		return cellNum;
	}
	public void setCellNum(int cellNum) {
		this.cellNum = cellNum;
	}
	public String getIndexLabel() {
		return indexLabel;
	}
	public void setIndexLabel(String indexLabel) {
		this.indexLabel = indexLabel;
	}
	public String getEditLabel() {
		return editLabel;
	}
	public void setEditLabel(String editLabel) {
		this.editLabel = editLabel;
	}
	public String getViewLabel() {
		return viewLabel;
	}
	public void setViewLabel(String viewLabel) {
		this.viewLabel = viewLabel;
	}
}
