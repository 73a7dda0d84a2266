/*
 * Gson target for one project's full detail record. Every field keeps the raw string from the JSON
 * key named in its @SerializedName, so numbers and dates are not parsed here. The repayment_mondel
 * array becomes a list of PayModel entries. The class is Serializable, so a parsed instance can be
 * passed on as one object.
 */
package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectDetailInfo implements Serializable{

	/**
	 * A fixed serialVersionUID keeps the class version used in serialization checks unchanged when
	 * fields are added or removed.
	 */
	public static final long serialVersionUID = -8618439940722150185L;


	@SerializedName("project_code")
	public String project_code;
	
	@SerializedName("db_organization")
	public String db_organization;
	
	/**
	 * The JSON key current_finance_money lands in the shorter field name money.
	 */
	@SerializedName("current_finance_money")
	public String money;

	@SerializedName("year_rate")
	public String year_rate;
	
	@SerializedName("available_monry")
	public String available_monry;
	
	@SerializedName("time_limit")
	public String time_limit;
	
	
	@SerializedName("remaining_money")
	public String remaining_money;
	
	@SerializedName("status_code")
	public String status_code;
	
	@SerializedName("status_name")
	public String status_name;
	
	@SerializedName("pepayment_time")
	public String pepayment_time;
	
	@SerializedName("project_name")
	public String project_name;
	
	
	@SerializedName("industry")
	public String industry;
	
	@SerializedName("projectdesc")
	public String projectdesc;
	
	@SerializedName("repayment_type")
	public String repayment_type;
	
	@SerializedName("db_desc")
	public String db_desc;

	@SerializedName("re_db_desc")
	public String re_db_desc;
	
	@SerializedName("asset_value")
	public String asset_value;
	
	@SerializedName("qy_represen")
	public String qy_represen;
	
	@SerializedName("project_id")
	public String project_id;
	
	@SerializedName("rzcompany")
	public String rzcompany;
	
	@SerializedName("risk_control")
	public String risk_control;
	
	@SerializedName("company_desc")
	public String company_desc;
	
	
	@SerializedName("registered_cap")
	public String registered_cap;
	
	@SerializedName("business_desc")
	public String business_desc;
	
	@SerializedName("progress")
    public String progress;
	
	/**
	 * Stays null when the key is absent from the JSON, so callers must check it before iterating.
	 */
	@SerializedName("repayment_mondel")
	public ArrayList<PayModel>repayModels;
	
	
	
}
