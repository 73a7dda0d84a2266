package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response whose ret_set array Gson parses into a list of ProjectInfo.
 */
public class ResultProjects extends BaseResult{


	@SerializedName("ret_set")
    public ArrayList<ProjectInfo> projectInfos;
	
	
}
