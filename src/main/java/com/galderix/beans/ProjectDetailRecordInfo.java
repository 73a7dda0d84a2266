/*
 * Holds one investment record of a project, as date, name and amount strings that Gson parses; it
 * is Serializable, so instances can travel as one object.
 */
package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectDetailRecordInfo implements Serializable {

	private static final long serialVersionUID = 7815465124420855473L;
 
	
	@SerializedName("invest_date")
	public String invest_date;
	@SerializedName("invest_name")
	public String invest_name;
	@SerializedName("invest_money")
	public String invest_money;
	

}
