/*
 * Gson target for a version check reply; all four values, including the version code and the
 * newest flag, stay as strings.
 */
package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

	@SerializedName("version_name")
	public String version_name;
	
	@SerializedName("version_code")
	public String version_code;
	
	@SerializedName("if_newest")
	public String if_newest;
	
	@SerializedName("version_site")
	public String version_site;
	
}
