package com.galderix.apis;

import com.lidroid.xutils.http.client.HttpRequest;
import com.galderix.beans.ResultAccountInfo;
import com.galderix.listeners.OnTaskListener;

import java.util.Map;

public class AccountInfoApi extends BaseApi {

	public AccountInfoApi(OnTaskListener listener) {
		super(listener);
	}
	
	public void execute(Map<String, Object> _MapParams) {
		super.execute(HttpRequest.HttpMethod.POST, "http://203.0.113.10:80/front/appIndividualAccount.do" ,_MapParams);
	}

	@Override
	protected Class<?> getClassType() {
		return ResultAccountInfo.class;
	}

}
