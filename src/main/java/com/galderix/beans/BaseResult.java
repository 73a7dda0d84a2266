/*
 * Gson fills these two fields from a server reply, and the typed result classes extend this base
 * to add their own payload.
 */
package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 所有返回结果的基类：status 为 1 表示成功，否则 error_code 给出错误码。
 */
public class BaseResult {

	@SerializedName("status")
	private int status;

	@SerializedName("error_code")
	private String errorCode;

	public BaseResult() {
	}

	/**
	 * Builds a result locally that carries only an error code, with status left at its default of
	 * 0.
	 */
	public BaseResult(String errorCode) {
		this.errorCode = errorCode;
	}

	public int getStatus() {
		return status;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
