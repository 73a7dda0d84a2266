/*
 * Posts the caller's parameters to the login/register URL through BaseApi; a reply with status 1
 * is parsed as ResultLogin and passed to the listener's success callback.
 */
package com.galderix.apis;

import com.lidroid.xutils.http.client.HttpRequest;
import com.galderix.cache.Config;
import com.galderix.beans.ResultLogin;
import com.galderix.listeners.OnTaskListener;

import java.util.Map;

public class AccountApi extends BaseApi {

	public AccountApi(OnTaskListener listener) {
		super(listener);
	}
	
	public void execute(Map<String, Object> mapParams) {
		super.execute(HttpRequest.HttpMethod.POST, Config.URL.LOGIN_REGISTER, mapParams);
	}

	@Override
	protected Class<?> getClassType() {
		return ResultLogin.class;
	}

}
