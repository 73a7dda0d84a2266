package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Response whose ret_set object Gson parses into one ProjectDetailInfo.
 */
public class ResultProjectDetail extends BaseResult {

	
	
	
	@SerializedName("ret_set")
	public ProjectDetailInfo detail;
	
	
}
