/*
 * Posts parameters to the project detail URL through BaseApi; when the reply's status is 1, it is
 * parsed as ResultProjectDetail and delivered to the listener.
 */
package com.galderix.apis;

import com.lidroid.xutils.http.client.HttpRequest;
import com.galderix.cache.Config;
import com.galderix.beans.ResultProjectDetail;
import com.galderix.listeners.OnTaskListener;

import java.util.Map;

public class ProjectDetailApi extends BaseApi {

	public ProjectDetailApi(OnTaskListener listener) {
		super(listener);
	}
	
	public void execute(Map<String, Object> mapParams) {
		super.execute(HttpRequest.HttpMethod.POST, Config.URL.PROJECT_DETAIL, mapParams);
	}

	@Override
	protected Class<?> getClassType() {
		return ResultProjectDetail.class;
	}

}
