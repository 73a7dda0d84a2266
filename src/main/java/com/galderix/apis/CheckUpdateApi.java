/*
 * Posts parameters to the update-check URL via BaseApi and has a reply with status 1 parsed as
 * ResultUpdate for the listener's success callback.
 */
package com.galderix.apis;

import com.lidroid.xutils.http.client.HttpRequest;
import com.galderix.cache.Config;
import com.galderix.beans.ResultUpdate;
import com.galderix.listeners.OnTaskListener;

import java.util.Map;

/**
 * 版本
 */
public class CheckUpdateApi extends BaseApi {

	public CheckUpdateApi(OnTaskListener listener) {
		super(listener);
	}
	
	public void execute(Map<String, Object> mapParams) {
		super.execute(HttpRequest.HttpMethod.POST, Config.URL.CHECK_UPDATE, mapParams);
	}

	@Override
	protected Class<?> getClassType() {
		return ResultUpdate.class;
	}

}
