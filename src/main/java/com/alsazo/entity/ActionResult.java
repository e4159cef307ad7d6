/*
 * Holds the outcome of a server call, filled from a SOAP response by LoadElement; before loading
 * it reads as a failure with an empty message and result.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import org.ksoap2.serialization.SoapObject;

/**
 * 操作结果：是否成功、提示信息和结果代码(如 "topay")
 */
public class ActionResult implements ISoapObjectElement {
	private boolean success = false;
	private String errorMsg = "";
	private String result = "";

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getResult() {
		return result;
	}

	/**
	 * 读取 IsSuccess、ErrorMsg、Result；缺少的属性保持原值
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		try {
			if (so.hasProperty("IsSuccess")) {
				// parseBoolean gives true only for the text "true" in any letter case, so any
				// other value counts as failure.
				success = Boolean.parseBoolean(so.getProperty("IsSuccess").toString());
			}
			if (so.hasProperty("ErrorMsg")) {
				errorMsg = so.getProperty("ErrorMsg").toString();
			}
			if (so.hasProperty("Result")) {
				result = so.getProperty("Result").toString();
			}
		} catch (Exception e) {
			// Any error while reading yields false; fields set before the error keep their new
			// values.
			return false;
		}
		return true;
	}
}
