/*
 * Bean of query options: two flags that are both true by default, and an optional bean id;
 * create() is shorthand for the no-argument constructor.
 */
package com.ixvera.middleware.dirEntry;

public class Queryparam {
	private boolean isFormatDict = true;
	private boolean isFormatData = true;
	/**
	 * Stays null unless it is set.
	 */
	private String  formatBeanId;
	public Queryparam(){
		
	}
	public static Queryparam create(){
		return new Queryparam();
	}
	public boolean isFormatDict() {
		return isFormatDict;
	}
	public void setFormatDict(boolean isFormatDict) {
		this.isFormatDict = isFormatDict;
	}
	public boolean isFormatData() {
		return isFormatData;
	}
	public void setFormatData(boolean isFormatData) {
		this.isFormatData = isFormatData;
	}
	public String getFormatBeanId() {
		return formatBeanId;
	}
	public void setFormatBeanId(String formatBeanId) {
		this.formatBeanId = formatBeanId;
	}
	
	
}
