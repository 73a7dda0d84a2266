/*
 * Gson target for the account summary: each public string field is filled from the JSON key in its
 * @SerializedName, and weekincome_detail nests a WeekIncome object holding the per-day figures.
 */
package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

public class AccountInfo {

	@SerializedName("available_money")
	public String available_money;

	@SerializedName("income")
	public String income;

	@SerializedName("duein_money")
	public String duein_money;

	@SerializedName("user_name_ch")
	public String userName;

	@SerializedName("freeze_money")
	public String freeze_money;

	@SerializedName("allmoney")
	public String allMoney;
	
	@SerializedName("weekincome")
	public String weekincome;

	@SerializedName("monthincome")
	public String monthincome;
	
	@SerializedName("weekincome_detail")
	public WeekIncome weekIncomeInfo;
	
}
