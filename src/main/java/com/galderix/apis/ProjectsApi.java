/*
 * Sends a POST with the given parameters to the project query URL via BaseApi; a reply with status
 * 1 is parsed as ResultProjects and handed to the listener.
 */
package com.galderix.apis;

import com.lidroid.xutils.http.client.HttpRequest;
import com.galderix.cache.Config;
import com.galderix.beans.ResultProjects;
import com.galderix.listeners.OnTaskListener;

import java.util.Map;

public class ProjectsApi extends BaseApi {

	public ProjectsApi(OnTaskListener listener) {
		super(listener);
	}
	
	public void execute(Map<String, Object> mapParams) {
		super.execute(HttpRequest.HttpMethod.POST, Config.URL.QUERY_GET_PROJECTS, mapParams);
	}

	@Override
	protected Class<?> getClassType() {
		return ResultProjects.class;
	}

}
