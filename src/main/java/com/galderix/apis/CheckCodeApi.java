/*
 * Posts parameters to the check-code URL through BaseApi; because the result type is BaseResult,
 * success delivers the same type BaseApi already parsed for the status check.
 */
package com.galderix.apis;

import com.lidroid.xutils.http.client.HttpRequest;
import com.galderix.cache.Config;
import com.galderix.beans.BaseResult;
import com.galderix.listeners.OnTaskListener;

import java.util.Map;

/**
 * 校验码
 */
public class CheckCodeApi extends BaseApi {

	public CheckCodeApi(OnTaskListener listener) {
		super(listener);
	}
	
	public void execute(Map<String, Object> mapParams) {
		super.execute(HttpRequest.HttpMethod.POST, Config.URL.CHECK_CODE, mapParams);
	}

	@Override
	protected Class<?> getClassType() {
		return BaseResult.class;
	}

}
