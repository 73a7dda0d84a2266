/*
 * Gson target for seven days of income, stored as seven label strings paired with seven float
 * amounts, one pair for each key from oneday to sevenday. The days are separate fields rather than
 * a list, so code reading them must name each field.
 */
package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

public class WeekIncome {

	@SerializedName("oneday")
	public String oneday;
	
	/**
	 * Each float amount stays 0 when its key is missing.
	 */
	@SerializedName("onedayEarnings")
	public float onedayEarnings;
	
	@SerializedName("twoday")
	public String twoday;
	
	@SerializedName("twodayEarnings")
	public float twodayEarnings;
	
	@SerializedName("threeday")
	public String threeday;
	
	@SerializedName("threedayEarnings")
	public float threedayEarnings;
	
	@SerializedName("fourday")
	public String fourday;
	
	@SerializedName("fourdayEarnings")
	public float fourdayEarnings;
	
	@SerializedName("fiveday")
	public String fiveday;
	
	@SerializedName("fivedayEarnings")
	public float fivedayEarnings;
	
	@SerializedName("sixday")
	public String sixday;
	
	@SerializedName("sixdayEarnings")
	public float sixdayEarnings;
	
	@SerializedName("sevenday")
	public String sevenday;
	
	@SerializedName("sevendayEarnings")
	public float sevendayEarnings;
	
}
