/*
 * Holds one repayment entry that Gson parses from repayment_date, repayment_money and
 * repayment_type; toString prints the three values for logging.
 */
package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

public class PayModel {
	
	@SerializedName("repayment_date")
	public String date;
	@SerializedName("repayment_money")
	public String money;
	@SerializedName("repayment_type")
	public String type;

	@Override
	public String toString() {
		return "PayModel [date=" + date + ", type=" + type + ", money=" + money
				+ "]";
	}
	
	
}
