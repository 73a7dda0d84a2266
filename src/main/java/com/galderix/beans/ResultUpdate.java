package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Response whose ret_set object Gson parses into one UpdateInfo.
 */
public class ResultUpdate extends BaseResult {

	@SerializedName("ret_set")
	public UpdateInfo updateInfo;
}
