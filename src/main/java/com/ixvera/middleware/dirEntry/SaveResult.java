/*
 * Serializable result of a save that pairs a ywId with the ValidateResult of the checks.
 */
package com.ixvera.middleware.dirEntry;

import com.ixvera.component.save.holder.ValidateResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 保存结果包装对象
 *
 */
public class SaveResult implements Serializable {
	private static final long serialVersionUID = -7899844367469765088L;
	/**
	 * 档案业务ID
	 */
	private String ywId;
	/**
	 * 校验结果
	 */
	private ValidateResult validateResult = null;

	public SaveResult(){
		
	}
	
	public SaveResult(String ywId, ValidateResult validateResult){
		this.ywId = ywId;
		this.validateResult = validateResult;
	}
	
	public String getYwId() {
		return ywId;
	}

	public void setYwId(String ywId) {
		this.ywId = ywId;
	}

	public ValidateResult getValidateResult() {
		return validateResult;
	}

	public void setValidateResult(ValidateResult validateResult) {
		this.validateResult = validateResult;
	}

	/**
	 * Null-safe: a missing ValidateResult counts as no error.
	 */
	public boolean hasError(){
		if(validateResult != null && validateResult.hasError()){
			return true;
		}
		return false;
	}
	
	/**
	 * Reads validateResult directly, so a ValidateResult must be set before this is called.
	 */
	public List<Map<String, String>> getErrorList(){
		return validateResult.getErrorList();
	}
}
