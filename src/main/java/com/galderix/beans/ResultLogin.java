/*
 * Gson maps the login reply's ret_set object into loginInfo, and each getter reads one field from
 * it. If ret_set is absent, loginInfo stays null and every getter throws NullPointerException.
 */
package com.galderix.beans;

import com.google.gson.annotations.SerializedName;

public class ResultLogin extends BaseResult {

	@SerializedName("ret_set")
	public LoginInfo loginInfo;

	public String getName() {
		return loginInfo.login_name;
	}

	public String getUid() {
		return loginInfo.user_id;
	}

	public String getPhone() {
		return loginInfo.telephone;
	}

	public String getHasBind() {
		return loginInfo.has_bind;
	}

	public static class LoginInfo {

		@SerializedName("login_name")
		public String login_name;

		@SerializedName("user_id")
		public String user_id;

		@SerializedName("telephone")
		public String telephone;

		@SerializedName("has_bind")
		public String has_bind;
	}
}
