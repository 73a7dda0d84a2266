/*
 * Sends a POST with the given parameters to the account info URL via BaseApi; a reply with status
 * 1 is parsed as ResultAccountInfo and handed to the listener.
 */
package com.galderix.apis;

import com.lidroid.xutils.http.client.HttpRequest;
import com.galderix.cache.Config;
import com.galderix.beans.ResultAccountInfo;
import com.galderix.listeners.OnTaskListener;

import java.util.Map;

public class AccountInfoApi extends BaseApi {

	public AccountInfoApi(OnTaskListener listener) {
		super(listener);
	}
	
	public void execute(Map<String, Object> mapParams) {
		super.execute(HttpRequest.HttpMethod.POST, Config.URL.ACCOUNT_INFO, mapParams);
	}

	@Override
	protected Class<?> getClassType() {
		return ResultAccountInfo.class;
	}

}
