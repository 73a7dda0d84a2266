/*
 * Response whose ret_set object Gson parses into one AccountInfo.
 */
package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

public class ResultAccountInfo extends BaseResult{

	@SerializedName("ret_set")
	public AccountInfo accountInfo;
}
